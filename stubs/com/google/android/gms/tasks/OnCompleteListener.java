// Stand-in for Google Play services' OnCompleteListener: called when a stand-in Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
