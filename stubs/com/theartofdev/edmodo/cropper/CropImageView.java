// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), which no registry serves.
// The app uses only its Guidelines option; the stand-in CropImageActivity draws no crop window.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }

    private CropImageView() {
    }
}
