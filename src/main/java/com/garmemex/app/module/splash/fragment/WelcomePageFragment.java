package com.garmemex.app.module.splash.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garmemex.app.databinding.FragmentGuideBinding;

/**
 * One page of the welcome pager: the picture whose resource id it is given.
 */
public class WelcomePageFragment extends Fragment {

    private static final String KEY_IMAGE = "image";

    public static WelcomePageFragment newInstance(int imageResId) {
        WelcomePageFragment fragment = new WelcomePageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentGuideBinding binding = FragmentGuideBinding.inflate(inflater, container, false);
        binding.image.setImageResource(requireArguments().getInt(KEY_IMAGE));
        return binding.getRoot();
    }
}
