package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fjshanlian.yikuo.R;

/**
 * 认证中心: lists the phone, real-name and real-person verifications with their states; a tap
 * opens the verification. The page logic is VerifyCentrePageManager.
 */
public class VerifyCentreActivity extends AppCompatActivity {

    private VerifyCentrePageManager pageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_activity_verify_centre);
        pageManager = VerifyCentrePageManager.getInstance();
        findViewById(R.id.verifyCentreBack).setOnClickListener(v -> pageManager.backOut(this));
        pageManager.setClickListener(this, findViewById(R.id.verifyParentPhone));
        pageManager.setClickListener(this, findViewById(R.id.verifyParentName));
        pageManager.setClickListener(this, findViewById(R.id.verifyParentVideo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The states can change on the verification pages this one opens, so they are read again
        // each time the page comes back.
        findViewById(R.id.verifyCentreContent).setVisibility(View.INVISIBLE);
        pageManager.initView(this);
        pageManager.loadVerifyInfoNew(this);
    }

    /** Shows the rows once their states are loaded (or the load failed). */
    public void showContent() {
        View content = findViewById(R.id.verifyCentreContent);
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        pageManager.backOut(this);
    }
}
