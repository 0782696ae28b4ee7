package com.cyvaria.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Window;

/**
 * A spinner-style progress dialog that reports user cancellation to the Context that created it,
 * until the dialog stops or the callback is released.
 */
public class SKProgressDialog extends ProgressDialog {

    public interface ISKProgressDialog {
        void onProgressCancelled();
    }

    private ISKProgressDialog callBack;

    /**
     * The context must also implement ISKProgressDialog, so the one argument serves as both the
     * dialog's Context and its cancel listener.
     */
    public <T extends Context & ISKProgressDialog> SKProgressDialog(T context) {
        super( context );
        callBack = context;

        setProgressStyle( ProgressDialog.STYLE_SPINNER );
        requestWindowFeature(Window.FEATURE_PROGRESS);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The callback is cleared after onStop and in releaseCallBack, so a cancel after
                // either of those reaches no one.
                if (callBack != null) {
                    callBack.onProgressCancelled();
                }
            }
        });
    }

    public <T extends Context & ISKProgressDialog> SKProgressDialog(T context, String title) {
        this( context );
        super.setTitle( title );
    }

    public <T extends Context & ISKProgressDialog> SKProgressDialog(T context, String title, String msg) {
        this( context );
        setTitle( title );
        super.setMessage( msg );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the reference after stop keeps the dialog from holding on to the Context that
        // created it. It is dropped after the messages already queued, so the cancel message that
        // a back key or outside touch sends just before the stop still reaches the callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callBack = null;
            }
        });
    }

    public void releaseCallBack() {
        callBack = null;
    }

    @Override
    public void setMessage(CharSequence message) {
        // A message change while the dialog is visible hides it, sets the text and shows it again;
        // while hidden, only the text is set.
        if (isShowing()) {
            hide();
            super.setMessage(message);
            show();
        }
        else {
            super.setMessage(message);
        }
    }
}
