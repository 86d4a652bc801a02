/*
 * Keeps a table of child activity controllers per group, keyed by tab id, so startActivity can
 * reuse, renew or rebuild a tab's activity and drive it through Robolectric's lifecycle calls. A
 * child is created and started when built, but it is resumed only while the group is resumed,
 * tracked by groupResumed, and only the current tab is resumed: switching tabs pauses the previous
 * one first. The dispatch methods forward the group's own lifecycle to the children, and
 * destroying walks every child.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's tab hosting under Robolectric (robolectric.properties names these shadows): TabHost, TabSpec and
 * ActivityGroup run their own code, and the group's LocalActivityManager starts each tab's activity as a child of
 * the group, as Android's ActivityThread does (Robolectric's own shadows only record the tabs).
 */
public final class HostShadows {
    private HostShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class ChildActivities {
        private Activity parent;
        /**
         * Insertion order is kept, so destroying goes through the tabs in the order they were
         * first started.
         */
        private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
        /**
         * Whether each child is resumed, so resume and pause run at most once per transition.
         */
        private final Map<String, Boolean> resumed = new LinkedHashMap<>();
        private String currentId;
        private boolean groupResumed;

        @Implementation
        protected void __constructor__(Activity parent, boolean singleMode) {
            this.parent = parent;
        }

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> c = children.get(id);
            if (c != null) {
                Intent old = c.getIntent();
                // An intent without a component never counts as the same activity.
                boolean same = old.getComponent() != null && old.getComponent().equals(intent.getComponent());
                // Same component with both CLEAR_TOP and SINGLE_TOP keeps the instance and
                // delivers onNewIntent.
                if (same && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    c.newIntent(intent);
                } else if (!same || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || !old.filterEquals(intent)) {
                    destroyActivity(id, true);
                    c = null;
                }
            }
            // Pausing the old tab before the new one is resumed keeps a single resumed child.
            if (currentId != null && !currentId.equals(id)) {
                pause(currentId);
            }
            if (c == null) {
                c = build(id, intent);
            }
            currentId = id;
            if (groupResumed) {
                resume(id);
            }
            return c.get().getWindow();
        }

        @SuppressWarnings("unchecked")
        private ActivityController<? extends Activity> build(String id, Intent intent) {
            Class<? extends Activity> cls;
            try {
                // The intent must name a component; its class name is loaded to build the
                // activity.
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // Setting the private parent and embedded id makes the child behave as embedded in the
            // group, like a tab started by the real manager.
            ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
            ReflectionHelpers.setField(Activity.class, c.get(), "mEmbeddedID", id);
            children.put(id, c);
            // Recorded before the lifecycle runs; the child is left started but not resumed, and
            // the caller decides on resume.
            resumed.put(id, false);
            ((ShadowActivity) Shadow.extract(c.get())).setParent(parent);
            c.create().start().postCreate(null);
            return c;
        }

        private void resume(String id) {
            // The id must already be in the table, since the flag is unboxed.
            if (!resumed.get(id)) {
                children.get(id).resume().postResume();
                resumed.put(id, true);
            }
        }

        private void pause(String id) {
            // The table check keeps a removed id from being looked up.
            if (children.containsKey(id) && resumed.get(id)) {
                children.get(id).pause();
                resumed.put(id, false);
            }
        }

        @Implementation
        protected Window destroyActivity(String id, boolean finish) {
            ActivityController<? extends Activity> c = children.remove(id);
            if (c == null) {
                return null;
            }
            // Only a resumed child is paused before being stopped and destroyed.
            if (resumed.remove(id)) {
                c.pause();
            }
            c.stop().destroy();
            // Destroying the current tab leaves no current activity until the next startActivity.
            if (id.equals(currentId)) {
                currentId = null;
            }
            return c.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return currentId == null ? null : children.get(currentId).get();
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> c = children.get(id);
            return c == null ? null : c.get();
        }

        /**
         * No-op: children are created only by startActivity.
         */
        @Implementation
        protected void dispatchCreate(Bundle state) {
        }

        @Implementation
        protected Bundle saveInstanceState() {
            return null;
        }

        @Implementation
        protected void dispatchResume() {
            groupResumed = true;
            // Only the current tab is resumed; the other children stay paused.
            if (currentId != null) {
                resume(currentId);
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            groupResumed = false;
            if (currentId != null) {
                pause(currentId);
            }
        }

        @Implementation
        protected void dispatchStop() {
            for (ActivityController<? extends Activity> c : children.values()) {
                c.stop();
            }
        }

        @Implementation
        protected void removeAllActivities() {
            dispatchDestroy(true);
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Ids are copied first because destroyActivity removes from the map being walked.
            List<String> ids = new ArrayList<>(children.keySet());
            for (String id : ids) {
                destroyActivity(id, finishing);
            }
        }
    }
}
