package zyxd.ycm.live.register;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import app.register.RegisterPageManager;

import zyxd.ycm.live.base.BasePage;

/**
 * Registration page of a new user: gender, nickname (or a random one), birthday, avatar and
 * invite code, then home. RegisterPageManager does the work.
 */
public class RegisterPageStyle2 extends BasePage {

    private final RegisterPageManager manager = new RegisterPageManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_register_page_style_2);
        manager.bindBackButton(this);
        manager.initGender(this);
        manager.initNickname(this);
        manager.bindRandomNameButton(this);
        manager.initBirthday(this);
        manager.initAvatar(this);
        manager.initInviteCode(this);
        manager.initNextButton(this);
        manager.fetchPushToken();
    }

    /**
     * Back asks whether to stay, as the back arrow does.
     */
    @Override
    public void onBackPressed() {
        manager.showSecondStayDialog(this);
    }
}
