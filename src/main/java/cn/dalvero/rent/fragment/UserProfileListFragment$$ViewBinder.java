/*
 * Binds the profile fragment's layout to its fields and click handlers. bind looks up twelve views
 * in source and stores them in the target's fields, then puts a debounced listener on eight
 * clickable views. Each listener class keeps the target and forwards the click to one fragment
 * method. The fragment calls bind in onCreateView and unbind in onDestroyView, and no field may be
 * read outside that window. unbind clears only the view fields; the click listeners stay on the
 * views.
 */
package cn.dalvero.rent.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvero.rent.R;

/**
 * T may be the fragment or a subclass of it, so the binder writes package-private fields declared
 * on UserProfileListFragment.
 */
public class UserProfileListFragment$$ViewBinder<T extends UserProfileListFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Releases the twelve view references that bind assigned, so the fragment holds no views after
     * its view is destroyed. It does not touch the click listeners.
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
     * findRequiredView fails with the given description, such as "field 'tvEmail'", when the id is
     * missing from the inflated layout, so a layout change shows up at bind time. castView then
     * casts the found view to the declared type of the field.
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
        // through its own debounced listener class below.
        view = finder.findRequiredView(source, R.id.layout_level, "method 'goVipDetails'");
        view.setOnClickListener(new VipDetailsClick(this, target));
        view = finder.findRequiredView(source, R.id.layout_nickname, "method 'modifyNickName'");
        view.setOnClickListener(new NickNameClick(this, target));
        view = finder.findRequiredView(source, R.id.layout_birth, "method 'modifyBirthDay'");
        view.setOnClickListener(new BirthDayClick(this, target));
        view = finder.findRequiredView(source, R.id.layout_cellphone, "method 'modifyCellPhone'");
        view.setOnClickListener(new CellPhoneClick(this, target));
        view = finder.findRequiredView(source, R.id.layout_email, "method 'modifyEmail'");
        view.setOnClickListener(new EmailClick(this, target));
        view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
        view.setOnClickListener(new LogoutClick(this, target));
        view = finder.findRequiredView(source, R.id.btn_modify_password, "method 'gotoModifyPassword'");
        view.setOnClickListener(new ModifyPasswordClick(this, target));
        view = finder.findRequiredView(source, R.id.layout_wxbind, "method 'swithBindWx'");
        view.setOnClickListener(new BindWxClick(this, target));
    }

    /**
     * DebouncingOnClickListener lets a click through only after the previous click has been
     * handled and the listener re-enabled, so a quick double tap calls goVipDetails once. The
     * nested classes that follow all use this same pattern.
     */
    static class VipDetailsClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        /**
         * Holds the concrete fragment so that doClick can call its public handler without a cast.
         */
        VipDetailsClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.goVipDetails();
        }
    }

    /**
     * Opens the nickname editor through modifyNickName.
     */
    static class NickNameClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        NickNameClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.modifyNickName();
        }
    }

    /**
     * Opens the birthday editor through modifyBirthDay.
     */
    static class BirthDayClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        BirthDayClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.modifyBirthDay();
        }
    }

    /**
     * Opens the cellphone editor through modifyCellPhone.
     */
    static class CellPhoneClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        CellPhoneClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.modifyCellPhone();
        }
    }

    /**
     * Opens the email editor through modifyEmail.
     */
    static class EmailClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        EmailClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.modifyEmail();
        }
    }

    /**
     * Calls logout, and logout shows the confirm dialog only when a session exists.
     */
    static class LogoutClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        LogoutClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.logout();
        }
    }

    /**
     * Opens the password editor through gotoModifyPassword.
     */
    static class ModifyPasswordClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        ModifyPasswordClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.gotoModifyPassword();
        }
    }

    /**
     * Calls swithBindWx, and the label text in tvWxbindstatus decides whether that starts a bind
     * or an unbind.
     */
    static class BindWxClick extends DebouncingOnClickListener {
        final UserProfileListFragment$$ViewBinder binder;
        final UserProfileListFragment target;

        BindWxClick(UserProfileListFragment$$ViewBinder binder, UserProfileListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.swithBindWx();
        }
    }
}
