/*
 * Hosts the three main pages in a ViewPager kept in step with a bottom navigation bar, and on
 * resume checks that the selected project is still authorised. onResume reads the stored project,
 * and checkAuthorization asks the server for companies and their projects, looking for one with
 * the same ID. checkTrialExpiry then tests that project's end date. Any failed check shows a
 * confirm dialog whose button opens ServerSetActivity and closes this activity. A first back press
 * only warns, and a second press within two seconds exits the app.
 */
package com.melbebex.wyy_ov.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.communitycenter.CommunityCenterFragment;
import com.melbebex.wyy_ov.ui.communitylife.CommunityLifeFragment;
import com.melbebex.wyy_ov.ui.set.Company;
import com.melbebex.wyy_ov.ui.set.Project;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;
import com.melbebex.wyy_ov.utils.AppManager;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvidor.ma.httpUtils.ApiClient;
import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.httpUtils.ResponseBean;
import elvidor.ma.httpUtils.ResponseCallback;
import elvidor.ma.utils.PrefsUtils;

public class MainActivity extends BaseActivity {

      BottomNavigationBar bottomNavigationBar;
      ViewPager viewPager;

      /**
       * The project read from the "SelectProject" preference; checkAuthorization and
       * checkTrialExpiry both work on this object.
       */
      private Project project;
      /**
       * 0 when there was no recent back press. The first press sets it to 1, and a background
       * thread resets it to 0 two seconds later.
       */
      private int backPressCount=0 ;
      boolean projectLoaded=false;

      @Override
      protected void onResume() {
             super.onResume();
             // While projectLoaded is false, each resume reloads the project from preferences and
             // repeats the server check, so the check runs again every time the activity returns
             // to the foreground.
             if(!projectLoaded){
                 project = JsonUtils.fromJson(PrefsUtils.getString(this, "SelectProject", ""), Project.class);
                 checkAuthorization();
             }
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_home);
            bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
            viewPager=(ViewPager)findViewById(R.id.viewPager) ;
            initToolbar();

      }


      private void initToolbar() {

              // Page index and tab index are the same number, which lets the two listeners below
              // pass positions straight across.
              viewPager.setAdapter( new HomePagerAdapter(getSupportFragmentManager()) );
              viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                            bottomNavigationBar.selectTab(position);
                            // The toolbar is hidden on page 2, the owner centre, and shown on the
                            // other two pages.
                            toolbar.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
              });

              bottomNavigationBar.setActiveColor( R.color.colorPrimaryDark );
              // Tabs are added in the same order as the pager's fragments: 0 home, 1 community
              // life, 2 owner centre.
              bottomNavigationBar
                   .addItem(new BottomNavigationItem( R.mipmap.home_default,"物业云") )
                   .addItem(new BottomNavigationItem( R.mipmap.communitylife_default,"社区生活"))
                   .addItem(new BottomNavigationItem( R.mipmap.communitycenter_default,"业主中心"))
                   .initialise();
              bottomNavigationBar.setTabSelectedListener( new BottomNavigationBar.SimpleOnTabSelectedListener(){
                    @Override
                    public void onTabSelected(int position) {
                        viewPager.setCurrentItem( position );
                    }
              });
      }

      @Override
      public void onBackPressed() {
             // For example, a first press at time t shows the toast. A second press before t plus
             // two seconds sees 1 and exits the app. A press after the reset sees 0 again and only
             // warns.
             if(backPressCount==0){
                 Toast.makeText(this,"再按一次退出程序 ",Toast.LENGTH_SHORT).show();
                 backPressCount=1;
                 Thread t = new Thread() {
                     @Override
                     public void run() {
                         try {
                             Thread.sleep(2000);
                         } catch (InterruptedException e) {
                             e.printStackTrace();
                         } finally {
                             backPressCount=0;
                         }
                     }
                 };
                 t.start();
             }else {
                 AppManager.getInstance().appExit();
             }
      }

      private void checkAuthorization(){
        // The reply content is parsed below as a JSON array of companies, each holding its own
        // list of projects.
        Map<String,Object> map=new HashMap<>();
            map.put("action","TBSJ");
            map.put("WYGSLX", 2);
            map.put("XMLX",2);
            ApiClient.postAction(this, map, new ResponseCallback() {
                @Override
                public void onError(String error) {

                }
                @Override
                public void onSuccess(ResponseBean response) {
                    boolean auth=false;
                    // A reply that is not ok leaves auth false and leads to the unauthorised
                    // dialog. A failed request runs the empty onError and shows nothing.
                    if(response.ok){
                        List<Company> companies = JsonUtils.fromJsonArray(response.content, Company.class);
                        for(Company c:companies)
                            if(c.getProject()!=null&&c.getProject().size()>0)
                                for(Project p:c.getProject()){
                                    // Projects are matched by ID only, and a match copies the
                                    // server's end time into the stored project before the expiry
                                    // check. The break leaves only the inner loop, so later
                                    // companies are still scanned.
                                    if(p.getID()==project.getID()){
                                        project.setP_JSSJ(p.getP_JSSJ());
                                        auth=true;
                                        break;
                                    }
                                }
                    }
                    if(!auth){
                        showUnauthorizedDialog();
                    }else{
                        checkTrialExpiry(project);
                    }
                }
            });
      }


       /**
        * Confirming the dialog opens server setup and finishes this activity, so the user has to
        * pick another project.
        */
       private void showUnauthorizedDialog(){
           showConfirm("项目未授权！请选择已授权项目", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
                   openActivity(ServerSetActivity.class);
                   AppManager.getInstance().finishActivity(MainActivity.this );
               }
           });
       }
       private void checkTrialExpiry(Project project){
           // Only projects whose P_SFQY is non-zero are checked for expiry; when it is 0 the
           // method does nothing.
           boolean sfqy = project.getP_SFQY() != 0;
           if (sfqy) {
               String p_jssj = project.getP_JSSJ();
               // An empty end time counts as expired.
               if (TextUtils.isEmpty(p_jssj)) {
                   showConfirm("试用时间已过期！请选择已授权项目", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                           openActivity(ServerSetActivity.class);
                           AppManager.getInstance().finishActivity(MainActivity.this);
                       }
                   });
               } else {
                   // For example, an end date of yesterday is before the current time and shows
                   // the expired dialog. An end date later than now passes, and nothing is shown.
                   Date endDate = StringUtils.parseDate(p_jssj);
                   if (endDate != null) {
                       if (endDate.before(new Date())) {
                           showConfirm("试用时间已过期！请选择已授权项目", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                                   openActivity(ServerSetActivity.class);
                                   AppManager.getInstance().finishActivity(MainActivity.this);
                               }
                           });
                       }
                   } else {
                       // A date string that parseDate cannot turn into a Date is also treated as
                       // expired.
                       showConfirm("试用时间已过期！请选择已授权项目", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               openActivity(ServerSetActivity.class);
                               AppManager.getInstance().finishActivity(MainActivity.this);
                           }
                       });
                   }
               }
           }
       }



      ///////  内部类

      public class HomePagerAdapter extends FragmentPagerAdapter {
            public HomePagerAdapter(FragmentManager fm) {
                   super(fm);
            }

            @Override
            public Fragment getItem(int position) {
                  // getItem is called only for positions 0 to 2, because getCount returns 3; each
                  // page fragment receives its own position.
                  Fragment fragment=null;
                  switch ( position ){
                        case 0:
                              fragment = HomeFragment.newInstance(position);  break;
                        case 1:
                              fragment = CommunityLifeFragment.newInstance(position);    break;
                        case 2:
                              fragment = CommunityCenterFragment.newInstance( position);  break;
                  }
                  return fragment;
            }

            @Override
            public int getCount() {
                    return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                    return null ;
            }
      }
}
