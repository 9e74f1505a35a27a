/*
 * Subclasses fix T, and constructing one asks ApiClient for T's service, using the plain manager
 * unless true is passed.
 */
package app.net;

public abstract class BaseApiService<T> {

    public T apiService;

    public BaseApiService() {
        this(false);
    }

    public BaseApiService(boolean useSafeHttpManager) {
        apiService = ApiClient.getInstance().createService(this, useSafeHttpManager);
    }
}
