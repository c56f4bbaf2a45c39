// Stand-in for the Instamojo SDK: how a payment ends. Not the real library.
package instamojo.library;

public interface InstapayListener {
    void onSuccess(String response);

    void onFailure(int code, String reason);
}
