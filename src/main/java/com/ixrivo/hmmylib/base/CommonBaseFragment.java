package com.ixrivo.hmmylib.base;

import androidx.fragment.app.Fragment;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * Non-generic root of the app's fragments. bindAutoDispose lives here, not in the generic
 * BaseMvpFragment, so that fragments extending BaseMvpFragment raw (ShellFragment, SWikiFragment,
 * BaseListFragment...) still see its generic signature: members a raw type declares itself are
 * erased, inherited ones are not.
 */
public abstract class CommonBaseFragment extends Fragment {

    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(LifecycleScope.from(this));
    }
}
