package dialog;

/**
 * Holds the listener that every ad call is handed, so that a flow goes on once the ad is closed
 * or could not be shown.
 */
public class AdClosePrompt {

    public interface CloseListener {
        void OnClose(boolean isClose);
    }
}
