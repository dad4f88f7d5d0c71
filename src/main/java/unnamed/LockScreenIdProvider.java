/*
 * Supplies one lock-screen id string through its single method.
 */
package unnamed;

public interface LockScreenIdProvider {
    String getBaiduLockScreenId();
}
