/*
 * Abstract base for fragments whose view comes from a subclass-built binding. onCreateView asks
 * createBinding for it, keeps it in the public binding field and returns its root view. h0 then
 * sets that field back to null. Back presses are reported as unhandled unless a subclass overrides
 * onBackPressed.
 */
package com.belredor.eostoolspro.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.t_2;

import backpress.BackPressListener;
import binding.ViewRootBinding;
import markers.DefaultArgumentsMarker;

public abstract class BaseFragment<V extends ViewRootBinding> extends Fragment implements BackPressListener, t_2 {

    public V binding;

    public BaseFragment() {
        // Bit 0 of mask 1 is set, so the false passed here is replaced by the default true.
        this(false, 1, null);
    }

    // Bit 0 of the mask selects the default value (true) for the flag.
    public BaseFragment(boolean preserveBackStack, int mask, DefaultArgumentsMarker marker) {
        this((mask & 1) != 0 ? true : preserveBackStack);
    }

    public BaseFragment(boolean preserveBackStack) {
        FragmentInitializer.attach(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public abstract V createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        V boundaryViewBinding = binding;
        // If createBinding returns null, no view is returned.
        return boundaryViewBinding != null ? boundaryViewBinding.getRoot() : null;
    }

    @Override
    public void h0() {
        // The binding stays null until the next onCreateView call builds a new one.
        binding = null;
        T = true;
    }
}
