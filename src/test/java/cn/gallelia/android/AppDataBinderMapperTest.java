/*
 * Checks that data binding, through the app's mapper, gives the expected binding class for
 * inflated layouts. Both tests inflate with the app theme, then compare the binding's concrete
 * class and check that its view fields are the views found in the inflated tree.
 */
package cn.gallelia.android;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.gallelia.android.databinding.BaseListBinding;
import cn.gallelia.android.databinding.PageRecyclerBindingImpl;
import cn.gallelia.android.databinding.RecyclerRefreshBinding;
import cn.gallelia.android.databinding.RecyclerRefreshBindingImpl;
import cn.gallelia.android.databinding.RefreshPanelBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Data binding through the app's own mapper (androidx.databinding.DataBinderMapperImpl, which registers
 * AppDataBinderMapper): the root tag of a layout picks its binding class, and the layouts that go by one
 * binding name give that class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataBinderMapperTest {
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // Inflation uses AppTheme so the layouts' theme attributes resolve as they do in the app.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void layoutTagPicksTheBinding() {
        View root = inflater.inflate(R.layout.bw_swipe_list, null);
        // Binds an already inflated root; the binding is stored on the root, which getBinding then
        // returns.
        ViewDataBinding binding = DataBindingUtil.bind(root);
        assertEquals(PageRecyclerBindingImpl.class, binding.getClass());
        assertSame(binding, DataBindingUtil.getBinding(root));
        // Checks the nesting the binding exposes: refreshLayout contains panel, which directly
        // contains recyclerView.
        RefreshPanelBinding panel = (RefreshPanelBinding) binding;
        assertSame(panel.panel, panel.recyclerView.getParent());
        assertSame(panel.refreshLayout, panel.panel.getParent());
    }

    @Test
    public void layoutsOfOneBindingNameGiveThatClass() {
        // Both layouts are inflated through the same binding type, yet one gives BaseListBinding
        // and the other the generated Impl, so the class follows the layout, not only the declared
        // type.
        RecyclerRefreshBinding album = DataBindingUtil.inflate(inflater, R.layout.ac_list_cartoon_album, null, false);
        RecyclerRefreshBinding topLine = DataBindingUtil.inflate(inflater, R.layout.ac_list_top_line, null, false);
        assertEquals(BaseListBinding.class, album.getClass());
        assertEquals(RecyclerRefreshBindingImpl.class, topLine.getClass());
        // The view fields must be the views carrying the shared ids bw_base_rv and bw_base_srl.
        assertSame(album.recyclerView, album.getRoot().findViewById(R.id.bw_base_rv));
        assertSame(topLine.swipeRefreshLayout, topLine.getRoot().findViewById(R.id.bw_base_srl));
    }
}
