/*
 * Shows the hope-guide layout through data binding. The screen closes when the cancel button is
 * tapped.
 */
package pririmex.networkq;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import pririmex.networkq.databinding.ActivityHopeGuideBinding;

public class HopeGuideActivity extends BaseActivity {

    private ActivityHopeGuideBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_hope_guide);

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this guide screen.
                finish();
            }
        });
    }
}
