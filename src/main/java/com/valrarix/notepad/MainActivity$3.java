package com.valrarix.notepad;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valrarix.notepad.task.FragmentTasks;

import unnamed.f92;

class MainActivity$3 extends f92 {
    final /* synthetic */ MainActivity this$0;

    public MainActivity$3(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, final View view, Bundle savedInstanceState) {
        // Acts only on the first tasks fragment view, then unregisters so it fires once.
        if (fragment instanceof FragmentTasks) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
            final FragmentManager manager = fragmentManager;
            final FragmentTasks fragmentTasks = (FragmentTasks) fragment;
            // Posted so the click runs after the view is attached. By then the fragment may be
            // gone, so it is checked again.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (fragmentTasks.isAdded() && !manager.N()) {
                        fragmentTasks.new FabNewNoteClickListener().onClick(view);
                    }
                }
            });
        }
    }
}
