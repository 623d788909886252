// Stand-in for the Play services Cast framework's ImagePicker (served only by Google's repository).
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public abstract class ImagePicker {
    /** The image to show for the media, or null for none. */
    public abstract WebImage onPickImage(MediaMetadata mediaMetadata, int type);
}
