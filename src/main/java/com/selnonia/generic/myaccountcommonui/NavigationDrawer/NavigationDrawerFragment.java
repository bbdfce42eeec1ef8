/*
 * Builds the navigation drawer body as a ListView with one section header and fills it with rows
 * whose integer codes are passed to NavigationDrawerItemCalls when tapped. onCreateView inflates
 * the list and records whether the host is the login popup activity. The host must then call
 * setUp, which connects a DrawerLayout and the activity toolbar through an ActionBarDrawerToggle
 * and builds the first menu. Each time the drawer opens, the menu is rebuilt from global feature
 * flags, brand and login state, using the login-screen or home-screen builder chosen by that
 * recorded host type.
 */
package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {

    private static final String TAG = NavigationDrawerFragment.class.getName();

    /**
     * Computed per instance from the runtime class, so a subclass gets its own simple name.
     */
    private final String SIMPLETAG = getClass().getSimpleName();

    private NavigationMenuListAdapter listAdapter;

    /**
     * Receives the row code of every tagged row click; created in onCreateView with the hosting
     * activity.
     */
    NavigationDrawerItemCalls navigationDrawerItemCalls;
    /**
     * Null until setUp runs, which is why onConfigurationChanged and onOptionsItemSelected check
     * it.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Null until setUp; isDrawerOpen relies on this to return false before then.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * The drawer child that DrawerLayout opens and closes, looked up by the id given to setUp.
     */
    private View mFragmentContainerView;
    private LayoutInflater mLayoutInflater;
    /**
     * True only when the host's fully qualified class name equals the login popup activity name
     * exactly, so moving or renaming that class switches which menu builder runs.
     */
    private boolean isActivityLogin;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // The layout root must be a ListView or this cast fails; attachToRoot is false because the
        // returned view is attached by the fragment system.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container,
            false);
        mLayoutInflater = inflater;

        // Requires the host to be an AppCompatActivity.
        navigationDrawerItemCalls = new NavigationDrawerItemCalls((AppCompatActivity) this.getActivity());

        // Must be set before setUp, which reads it to choose the menu builder.
        isActivityLogin = getActivity().getClass().getName()
            .equals("com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity");

        // Header is added here, before any adapter is set by the menu builders.
        setNaviHeaderView();

        // On first creation mDrawerLayout is still null, so this only acts if the view is
        // recreated after setUp.
        if (isDrawerOpen()) {
            closeDrawer();
        }
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code comes from the row's tag, not from position, so the header offset and
                // row order do not matter; rows with no tag, such as the header inflated here, are
                // ignored.
                if (view.getTag() != null)
                    navigationDrawerItemCalls.initiateCall((Integer) view.getTag());
            }
        });

        return mDrawerListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets onOptionsItemSelected below receive menu items so the toggle can handle them.
        setHasOptionsMenu(true);
    }

    /**
     * Call after onCreateView, since the builders use mDrawerListView and isActivityLogin; the
     * activity layout must contain R.id.my_toolbar and a view with fragmentId.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);
        toolbar.setNavigationContentDescription(R.string.menu);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
            toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment is detached, when getActivity
                // would be null.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // Rebuilds with firstcall false on every open, so flag or login changes since the
                // last open appear without closing the drawer again.
                if (isActivityLogin) {
                    ActivityLoginScreen_updateMenu(false);
                } else {
                    ActivityHomeScreen_updateMenu(false);
                }
                getActivity().invalidateOptionsMenu();
            }
        };

        // With the animated indicator off, the toggle no longer opens the drawer on toolbar
        // navigation clicks; the listener below does that, and the fixed hamburger icon is shown
        // instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_abr_ham_31x31);

        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mFragmentContainerView);
            }
        });

        if (mDrawerToggle != null) {
            // syncState is posted so it runs after the current layout pass, once DrawerLayout has
            // settled its open or closed state.
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerToggle.syncState();
                }
            });
            mDrawerLayout.addDrawerListener(mDrawerToggle);
        }

        // Initial build uses firstcall true, which closes the drawer afterwards.
        if (isActivityLogin) {
            ActivityLoginScreen_updateMenu(true);
        } else {
            ActivityHomeScreen_updateMenu(true);
        }
    }

    /**
     * Requires setUp to have run; mDrawerLayout is null before it.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Builds the login-screen menu in fixed order, with rows included by flags and brand. Example:
     * brand STRAIGHT_TALK, single-line, no activation, no Braintree, no Qualtrics gives codes 12,
     * 13, 22, 30, 32, 23, 14, 29, 17, 20, ten rows.
     */
    public void ActivityLoginScreen_updateMenu(boolean firstcall) {
        final ArrayList<NavigationViewHolder> navigationViewItems = new ArrayList<>();

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.menu_dashboard), 12)
        );

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.notification_inbox), 13)
        );

        // Same code 22 either way; only the label changes with the Braintree flags.
        if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_managepayments), 22)
            );
        } else {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_managecredit), 22)
            );
        }

        // Brand checks are exact, case-sensitive string matches on getBrand's result.
        if (CommonUIGlobalValues.isMultiLine()
                || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                || GlobalLibraryValues.getBrand().equals("SELNONIA")
                || GlobalLibraryValues.getBrand().equals("NET10")
                || GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
            navigationViewItems.add(
                    new NavigationViewHolder(getResources().getString(R.string.menu_payment_history), 30));
        }

        navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_line_lock), 32)
        );

        if (!CommonUIGlobalValues.isMultiLine()) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_addairtime), 23)
            );
        }

        // The activation row is withheld for NET10 even when the activation flag is on.
        if (CommonUIGlobalValues.isActivation() && !GlobalLibraryValues.getBrand().equals("NET10")) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_actdevice), 25)
            );
        }

        if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_addnewdevice), 14)
            );
        }

        if (GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.pin_top_up), 29)
            );
        }

        if (CommonUIGlobalValues.isQualtrics()) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_feedback), 18)
            );
        }

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.menu_support), 17)
        );

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.menu_storeloc), 20)
        );
        // A new adapter replaces the previous list entirely on every call.
        listAdapter = new NavigationMenuListAdapter(getActivity(), navigationViewItems);
        mDrawerListView.setAdapter(listAdapter);

        if (firstcall) {
            closeDrawer(); //Close drawer menu after screen first launch
        }
    }

    /**
     * Same layout as the login builder but prefixed by login or logout, and using codes 15 for add
     * airtime and 24 for store locator where the login builder uses 23 and 20. Example: logged
     * out, multi-line, TOTAL_WIRELESS, no activation, no Braintree, no Qualtrics gives 26, 31, 12,
     * 13, 22, 30, 32, 17, 24.
     */
    public void ActivityHomeScreen_updateMenu(boolean firstcall) {
        final ArrayList<NavigationViewHolder> navigationViewItems = new ArrayList<>();
        // Logged-in users see only logout here; the pay services row is offered only when logged
        // out and multi-line.
        if (GlobalOauthValues.isLoggedIn()) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.navigation_logout), 27)
            );
        } else {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.navigation_login), 26)
            );
            if (CommonUIGlobalValues.isMultiLine()) {
                navigationViewItems.add(
                    new NavigationViewHolder(getResources().getString(R.string.pay_services), 31)
                );
            }
        }

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.menu_dashboard), 12)
        );

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.notification_inbox), 13)
        );

        if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_managepayments), 22)
            );
        } else {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_managecredit), 22)
            );
        }

        if (CommonUIGlobalValues.isMultiLine()
                || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                || GlobalLibraryValues.getBrand().equals("SELNONIA")
                || GlobalLibraryValues.getBrand().equals("NET10")
                || GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
            navigationViewItems.add(
                    new NavigationViewHolder(getResources().getString(R.string.menu_payment_history), 30));
        }

        navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_line_lock), 32)
        );

        // Multi-line setups never get the add airtime row.
        if (!CommonUIGlobalValues.isMultiLine()) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_addairtime), 15)
            );
        }

        if (CommonUIGlobalValues.isActivation() && !GlobalLibraryValues.getBrand().equals("NET10")) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_actdevice), 25)
            );
        }

        // TOTAL_WIRELESS never gets the add device row.
        if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_addnewdevice), 14)
            );
        }

        if (GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.pin_top_up), 29)
            );
        }

        if (CommonUIGlobalValues.isQualtrics()) {
            navigationViewItems.add(
                new NavigationViewHolder(getResources().getString(R.string.menu_feedback), 18)
            );
        }

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.menu_support), 17)
        );

        navigationViewItems.add(
            new NavigationViewHolder(getResources().getString(R.string.menu_storeloc), 24)
        );

        listAdapter = new NavigationMenuListAdapter(getActivity(), navigationViewItems);
        mDrawerListView.setAdapter(listAdapter);

        if (firstcall) {
            closeDrawer(); //Close drawer menu after screen first launch
        }
    }

    private void setNaviHeaderView() {
        // Inflated with a null parent, so layout_ attributes on the header's root are not applied.
        View headerView = mLayoutInflater.inflate(R.layout.adapter_navigation_section_header, null);
        ((TextView) headerView.findViewById(R.id.navi_body_section_header_title)).setText(getResources()
                .getString(R.string.drawer_items_header_titles));
        // Guards against a second header if this runs again on the same list.
        if (mDrawerListView.getHeaderViewsCount() == 0) {
            mDrawerListView.addHeaderView(headerView);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before setUp there is no toggle to forward the change to.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets first chance at the item and returns true when it consumed it; otherwise
        // default handling applies.
        if (item != null && mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
