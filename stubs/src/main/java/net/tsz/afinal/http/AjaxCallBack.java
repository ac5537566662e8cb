// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: what a FinalHttp request reports, on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the whole length in bytes, current what is there so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a refused request, 0 when the connection failed. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
