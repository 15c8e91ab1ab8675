package adapter;

import android.content.Context;

import com.jalvofen.filepicker.R;

// The grey rows shown while the music list loads
public class PlaceholderAdapter extends RowAdapter {

    public PlaceholderAdapter(Context context) {
        super(R.layout.item_placeholder, 8, null);
    }
}
