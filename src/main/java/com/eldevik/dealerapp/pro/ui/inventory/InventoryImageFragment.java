/*
 * Shows one inventory image in a fragment. newInstance stores the given value under "resId" in the
 * arguments, and onCreate reads it back. onCreateView inflates the layout and finds the ImageView.
 * onActivityCreated, which runs after the view exists, has the hosting activity's ImageLoader load
 * into that view. releaseImage undoes this view's load.
 */
package com.eldevik.dealerapp.pro.ui.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.logic.image.ImageLoader;

public final class InventoryImageFragment extends Fragment {
    private ImageLoader imageLoader;
    private ImageView imageView;
    private int resId;

    public static InventoryImageFragment newInstance(int i) {
        InventoryImageFragment inventoryImageFragment = new InventoryImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resId", i);
        inventoryImageFragment.setArguments(bundle);
        return inventoryImageFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the fragment was created without arguments, for example directly
        // rather than through newInstance.
        this.resId = getArguments() != null ? getArguments().getInt("resId") : -1;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.pro_inventory_image_detail_fragment,container, false);
        this.imageView = (ImageView) inflate.findViewById(R.id.proInventoryImageImageView);
        return inflate;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only an InventoryImageActivity host provides a loader; under any other activity nothing
        // is loaded and imageLoader stays null.
        if (InventoryImageActivity.class.isInstance(getActivity())) {
            this.imageLoader = ((InventoryImageActivity) getActivity()).getImageLoader();
            this.imageLoader.loadAt(this.resId, this.imageView);
        }
    }

    /**
     * Cancels loading for this view, clears its drawable and drops the reference; it reads
     * imageView, so onCreateView must have run first.
     */
    public final void releaseImage() {
        ImageLoader.cancel(this.imageView);
        this.imageView.setImageDrawable(null);
        this.imageView = null;
    }
}
