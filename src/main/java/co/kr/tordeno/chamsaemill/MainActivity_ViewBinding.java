/*
 * Fills five view fields of a MainActivity from a source view by id, using ButterKnife's
 * findRequiredViewAsType, which fails with the quoted field name if a view is missing or has the
 * wrong type. unbind clears those fields and drops the target.
 */
package co.kr.tordeno.chamsaemill;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import co.kr.tordeno.chamsaemill.CustomView.CustomViewPager;

import com.waldget.stamp.WaldGetStampRelativeLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {

    /**
     * Null after unbind, so this binding cannot be reused.
     */
    protected T target;

    /**
     * Assigns the target first so that unbind can clear the same object later.
     */
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.waldGetStampRelativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.activity_stamp, "field 'waldGetStampRelativeLayout'", WaldGetStampRelativeLayout.class);
        target.notOnlineLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notOnlineLayout, "field 'notOnlineLayout'", RelativeLayout.class);
        target.drawCircleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.drawCircleView, "field 'drawCircleView'", DrawCircleView.class);
        target.pager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pager'", CustomViewPager.class);
        target.bottomNavigationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
    }

    /**
     * Clears each bound field and then the target, so the activity must not use these views after
     * this call.
     */
    @Override
    public void unbind() {
        target.waldGetStampRelativeLayout = null;
        target.notOnlineLayout = null;
        target.drawCircleView = null;
        target.pager = null;
        target.bottomNavigationView = null;
        target = null;
    }

}
