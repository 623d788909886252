package com.lanrenor.app;

import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

/**
 * Picks the image that the Cast notification and expanded controls show: the media's first image,
 * or none when the media has no images.
 */
public class ImagePickerImpl extends ImagePicker {

    @Override
    public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
        // Null metadata is treated like metadata with no images, and the type argument is ignored,
        // so every caller gets the same image.
        if (mediaMetadata == null || !mediaMetadata.hasImages()) {
            return null;
        }
        return mediaMetadata.getImages().get(0);
    }
}
