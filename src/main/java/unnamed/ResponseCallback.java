package unnamed;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
