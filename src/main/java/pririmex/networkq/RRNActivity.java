/*
 * Shows a name and a masked identifier passed in by the caller, then returns to that caller
 * through a confirm button. The GROUP extra picks one of two color themes for the button and
 * labels. Back is disabled, so the confirm button is the only way out, and it hands the received
 * intent back as the OK result.
 */
package pririmex.networkq;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import pririmex.networkq.databinding.ActivityRrnBinding;

public class RRNActivity extends BaseActivity 
{
    private ActivityRrnBinding binding;
    private Intent intent;

    public final static String RRN = "RRN";
    public final static String NAME = "NAME";
    public final static String GROUP = "GROUP";

    /**
     * Overriding without calling super blocks back, so the user must press the confirm button.
     */
    @Override
    public void onBackPressed(){
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rrn);
        setContentView(binding.getRoot());

        intent = getIntent();
        try
        {
            String rrn = intent.getStringExtra(RRN);
            binding.tvName.setText(intent.getStringExtra(NAME));
            // The RRN extra must hold at least 7 characters; "abcdefghij" shows "abcdef" and
            // "g●●●●●●". A null or shorter value throws, and the catch leaves the remaining views
            // unset.
            binding.tvRrnFirst.setText(rrn.substring(0, 6));
            binding.tvRrnSecond.setText(rrn.substring(6, 7) + "●●●●●●");
            // A missing GROUP extra defaults to 0, so any value other than 1 gets the group-two
            // colors.
            if(intent.getIntExtra(GROUP, 0) == 1)
            {
                binding.ok.setBackgroundResource(R.color.GroupOneColor);
                binding.tvTitle.setTextColor(getResources().getColor(R.color.GroupOneColor));
                binding.tvNameDec.setTextColor(getResources().getColor(R.color.GroupOneColor));
                binding.tvRrnDec.setTextColor(getResources().getColor(R.color.GroupOneColor));
            }
            else
            {
                binding.ok.setBackgroundResource(R.color.GroupTwoColor);
                binding.tvTitle.setTextColor(getResources().getColor(R.color.GroupTwoColor));
                binding.tvNameDec.setTextColor(getResources().getColor(R.color.GroupTwoColor));
                binding.tvRrnDec.setTextColor(getResources().getColor(R.color.GroupTwoColor));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        binding.ok.setOnClickListener(v ->
        {
            // The same intent that started this screen is returned, so the caller gets its own
            // extras back.
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
