package listener;

/**
 * Listener of a pre-loading ad partner (Amazon); the slots use it without callbacks.
 */
public interface InterstitialListener {
}
