// Stand-in for the Digitus fingerprint dialog, which no registry serves and whose fingerprint
// reader is a device that is not here: a plain dialog that says so and takes the password instead,
// through the same callbacks.
package com.afollestad.digitus;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

public class FingerprintDialog {

    public enum Stage {
        PASSWORD
    }

    public interface Callback {
        void onFingerprintDialogAuthenticated();

        void onFingerprintDialogVerifyPassword(FingerprintDialog dialog, String password);

        void onFingerprintDialogStageUpdated(FingerprintDialog dialog, Stage stage);

        void onFingerprintDialogCancelled();
    }

    private final Callback callback;
    private final EditText passwordInput;
    private final AlertDialog dialog;

    /**
     * The request code only served the fingerprint permission request, which is not made here.
     */
    public static <T extends Activity & Callback> FingerprintDialog show(T context, String title, int requestCode) {
        return new FingerprintDialog(context, title);
    }

    private <T extends Activity & Callback> FingerprintDialog(T context, String title) {
        callback = context;
        passwordInput = new EditText(context);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint("Password");
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("No fingerprint reader is available. Enter your password.")
                .setView(passwordInput)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .setOnCancelListener(d -> callback.onFingerprintDialogCancelled())
                .create();
        dialog.show();
        // Set after show, so a wrong password keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                callback.onFingerprintDialogVerifyPassword(this, passwordInput.getText().toString()));
        callback.onFingerprintDialogStageUpdated(this, Stage.PASSWORD);
    }

    public void notifyPasswordValidation(boolean valid) {
        if (valid) {
            dialog.dismiss();
            callback.onFingerprintDialogAuthenticated();
        } else {
            passwordInput.setError("Password incorrect");
        }
    }
}
