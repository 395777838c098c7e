package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvero.rent.R;

/**
 * Binds the profile views and click handlers of UserProfileListFragment. It is driven by the
 * ButterKnife.bind and unbind calls in that fragment.
 */
public class UserProfileListFragment$$ViewBinder<T extends UserProfileListFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Clears only the view fields. The click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.imgAvatar = null;
        target.tvNickname = null;
        target.tvMemberLevel = null;
        target.tvRealname = null;
        target.tvBirthday = null;
        target.tvSex = null;
        target.tvIdentityno = null;
        target.tvCertificateno = null;
        target.tvPhonenum = null;
        target.tvEmail = null;
        target.tvWxbindstatus = null;
    }

    /**
     * Every id here is required. If the inflated layout lacks one, binding fails at once instead
     * of leaving a null field, and the description string names the missing field or method in
     * that error.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
        target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.tv_member_level, "field 'tvMemberLevel'");
        target.tvMemberLevel = finder.castView(view, R.id.tv_member_level, "field 'tvMemberLevel'");
        view = finder.findRequiredView(source, R.id.tv_realname, "field 'tvRealname'");
        target.tvRealname = finder.castView(view, R.id.tv_realname, "field 'tvRealname'");
        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
        target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.tv_identityno, "field 'tvIdentityno'");
        target.tvIdentityno = finder.castView(view, R.id.tv_identityno, "field 'tvIdentityno'");
        view = finder.findRequiredView(source, R.id.tv_certificateno, "field 'tvCertificateno'");
        target.tvCertificateno = finder.castView(view, R.id.tv_certificateno, "field 'tvCertificateno'");
        view = finder.findRequiredView(source, R.id.tv_phonenum, "field 'tvPhonenum'");
        target.tvPhonenum = finder.castView(view, R.id.tv_phonenum, "field 'tvPhonenum'");
        view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
        target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
        view = finder.findRequiredView(source, R.id.tv_wxbindstatus, "field 'tvWxbindstatus'");
        target.tvWxbindstatus = finder.castView(view, R.id.tv_wxbindstatus, "field 'tvWxbindstatus'");
        // The click targets are whole layout rows or buttons. Each is wired to one fragment method
        // through its own debounced listener class, $1 to $8.
        view = finder.findRequiredView(source, R.id.layout_level, "method 'goVipDetails'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$1(this, target));
        view = finder.findRequiredView(source, R.id.layout_nickname, "method 'modifyNickName'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$2(this, target));
        view = finder.findRequiredView(source, R.id.layout_birth, "method 'modifyBirthDay'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$3(this, target));
        view = finder.findRequiredView(source, R.id.layout_cellphone, "method 'modifyCellPhone'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$4(this, target));
        view = finder.findRequiredView(source, R.id.layout_email, "method 'modifyEmail'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$5(this, target));
        view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$6(this, target));
        view = finder.findRequiredView(source, R.id.btn_modify_password, "method 'gotoModifyPassword'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$7(this, target));
        view = finder.findRequiredView(source, R.id.layout_wxbind, "method 'swithBindWx'");
        view.setOnClickListener(new UserProfileListFragment$$ViewBinder$8(this, target));
    }
}
