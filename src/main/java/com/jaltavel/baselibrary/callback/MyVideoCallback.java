package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

/**
 * Asks to play a video: the view to play it in (may be null), its url, and the item position.
 */
public interface MyVideoCallback {
    void onCallback(FixedTextureVideoView videoView, String url, int position);
}
