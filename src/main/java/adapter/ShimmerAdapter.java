package adapter;

import android.content.Context;

// The grey cells shown while the templates load
public class ShimmerAdapter extends PlaceholderAdapter {

    public ShimmerAdapter(Context context) {
        super(context);
    }
}
