package zyxd.ycm.live.ui.activity;

import zyxd.ycm.live.ui.view.AgreementDialog;

/**
 * Holds the agreement dialog and the login activity, and accepts the agreement on the login page
 * when the user agrees. Both fields are fixed at construction.
 */
public final class LoginAgreementListener implements AgreementDialog.AgreementCallback {
    public final AgreementDialog dialog;

    public final LoginActivity activity;

    public LoginAgreementListener(AgreementDialog dialog, LoginActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        activity.acceptAgreement(dialog, activity);
    }
}
