package com.fenriza.consumer.adapter;

import android.content.Context;

/**
 * Photos of one material category, followed by an add slot while fewer than selectMax photos are
 * held. The add slot reports the position the new photo will take.
 */
public class MaterialDataFragmentAdapter extends QualityPhotoAdapter {

    /**
     * All behaviour, including selectMax and the add slot, comes from QualityPhotoAdapter.
     */
    public MaterialDataFragmentAdapter(Context context, onAddPicClickListener listener) {
        super(context, listener);
    }
}
