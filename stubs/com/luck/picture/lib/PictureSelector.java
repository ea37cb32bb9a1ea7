// Stand-in for PictureSelector's entry point: create(fragment).openGallery(type) builds the
// request, PictureSelectorActivity picks through the device's gallery, and obtainMultipleResult
// reads its answer.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    public final Fragment fragment;

    public PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    // Only images can be picked, whatever the type asked for.
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(fragment);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> picks = (List<LocalMedia>) data.getSerializableExtra(PictureSelectorActivity.EXTRA_RESULT);
        return picks == null ? new ArrayList<LocalMedia>() : picks;
    }
}
