/*
 * Maps Android layout resource ids and root-view tags to data binding classes for the ten layouts
 * listed here. A resource id is first turned into a private code from 1 to 10 through
 * INTERNAL_LAYOUT_ID_LOOKUP. That code picks the binding to build once the view's tag matches the
 * expected string. InnerLayoutIdLookup runs the reverse path, from a tag string back to the
 * resource id. Unknown ids and tags yield null or 0 rather than an error, while a known id with a
 * missing or wrong tag throws.
 */
package pririmex.networkq;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pririmex.networkq.databinding.ActivityControlHistoryBindingImpl;
import pririmex.networkq.databinding.ActivityHopeBaechaBindingImpl;
import pririmex.networkq.databinding.ActivityHopeGuideBindingImpl;
import pririmex.networkq.databinding.ActivityRegionOrderBindingImpl;
import pririmex.networkq.databinding.ActivityRrnBindingImpl;
import pririmex.networkq.databinding.ControlHistoryItemBindingImpl;
import pririmex.networkq.databinding.DialogNoticeBindingImpl;
import pririmex.networkq.databinding.DialogPermissionLaunchBindingImpl;
import pririmex.networkq.databinding.DialogSystemAlertWindowBindingImpl;
import pririmex.networkq.databinding.DialogYearMonthPickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has to mean "not
   * one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYCONTROLHISTORY = 1;

  private static final int LAYOUT_ACTIVITYHOPEBAECHA = 2;

  private static final int LAYOUT_ACTIVITYHOPEGUIDE = 3;

  private static final int LAYOUT_ACTIVITYREGIONORDER = 4;

  private static final int LAYOUT_ACTIVITYRRN = 5;

  private static final int LAYOUT_CONTROLHISTORYITEM = 6;

  private static final int LAYOUT_DIALOGNOTICE = 7;

  private static final int LAYOUT_DIALOGPERMISSIONLAUNCH = 8;

  private static final int LAYOUT_DIALOGSYSTEMALERTWINDOW = 9;

  private static final int LAYOUT_DIALOGYEARMONTHPICKER = 10;

  /**
   * Capacity 10 matches the ten puts below, and each R.layout id maps to exactly one private code.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_control_history, LAYOUT_ACTIVITYCONTROLHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hope_baecha, LAYOUT_ACTIVITYHOPEBAECHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hope_guide, LAYOUT_ACTIVITYHOPEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_region_order, LAYOUT_ACTIVITYREGIONORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rrn, LAYOUT_ACTIVITYRRN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_history_item, LAYOUT_CONTROLHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notice, LAYOUT_DIALOGNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_launch, LAYOUT_DIALOGPERMISSIONLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_system_alert_window, LAYOUT_DIALOGSYSTEMALERTWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_year_month_picker, LAYOUT_DIALOGYEARMONTHPICKER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.dialog_notice gives 7, while a layout id not put above gives 0, which
    // skips the switch and reaches return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view is compared with the string expected for the layout, and a null
      // tag is rejected before the switch is entered.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONTROLHISTORY: {
          if ("layout/activity_control_history_0".equals(tag)) {
            return new ActivityControlHistoryBindingImpl(component, view);
          }
          // Reached when the layout id is known but the tag differs, for example layoutId
          // R.layout.activity_control_history passed with a view tagged "layout/dialog_notice_0".
          throw new IllegalArgumentException("The tag for activity_control_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOPEBAECHA: {
          if ("layout/activity_hope_baecha_0".equals(tag)) {
            return new ActivityHopeBaechaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hope_baecha is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOPEGUIDE: {
          if ("layout/activity_hope_guide_0".equals(tag)) {
            return new ActivityHopeGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hope_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGIONORDER: {
          if ("layout/activity_region_order_0".equals(tag)) {
            return new ActivityRegionOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_region_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRRN: {
          if ("layout/activity_rrn_0".equals(tag)) {
            return new ActivityRrnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rrn is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLHISTORYITEM: {
          if ("layout/control_history_item_0".equals(tag)) {
            return new ControlHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOTICE: {
          if ("layout/dialog_notice_0".equals(tag)) {
            return new DialogNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONLAUNCH: {
          if ("layout/dialog_permission_launch_0".equals(tag)) {
            return new DialogPermissionLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSYSTEMALERTWINDOW: {
          if ("layout/dialog_system_alert_window_0".equals(tag)) {
            return new DialogSystemAlertWindowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_system_alert_window is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGYEARMONTHPICKER: {
          if ("layout/dialog_year_month_picker_0".equals(tag)) {
            return new DialogYearMonthPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_year_month_picker is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every one of the
    // ten cases either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and whether or not it passes, the method ends in
      // null for every input.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_rrn_0" yields R.layout.activity_rrn, while any other string gives
    // a null Integer and so 0, which avoids an unboxing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, under the name "_all", and SparseArray.get returns null for any
    // other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, its table is built on first access to sKeys, not when the outer
   * class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings the switch in getDataBinder accepts, so a tag added there must
   * also be added here for getLayoutId to resolve it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_control_history_0", R.layout.activity_control_history);
      sKeys.put("layout/activity_hope_baecha_0", R.layout.activity_hope_baecha);
      sKeys.put("layout/activity_hope_guide_0", R.layout.activity_hope_guide);
      sKeys.put("layout/activity_region_order_0", R.layout.activity_region_order);
      sKeys.put("layout/activity_rrn_0", R.layout.activity_rrn);
      sKeys.put("layout/control_history_item_0", R.layout.control_history_item);
      sKeys.put("layout/dialog_notice_0", R.layout.dialog_notice);
      sKeys.put("layout/dialog_permission_launch_0", R.layout.dialog_permission_launch);
      sKeys.put("layout/dialog_system_alert_window_0", R.layout.dialog_system_alert_window);
      sKeys.put("layout/dialog_year_month_picker_0", R.layout.dialog_year_month_picker);
    }
  }
}
