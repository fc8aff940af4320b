/*
 * Builds the compass screen's fixed set of views and hands them to the core manager, which routes
 * touches to them, updates them and draws them. Ready must run before refresh_display, because
 * every view field stays null until Ready creates it. update and draw only delegate to the core.
 * The order of the adds in Ready sets the stacking: later views draw on top and are hit-tested
 * first.
 */
package lib.belmelix.uimgr;

import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.ui.UIAngleNEWS;
import app.belmelix.icompass.ui.UICenterLevel;
import app.belmelix.icompass.ui.UIMagneticField;
import app.belmelix.icompass.ui.UIMainDivision;
import app.belmelix.icompass.ui.UIRotateAngleText;
import app.belmelix.icompass.ui.UISlopeAngle;
import app.belmelix.icompass.ui.UITrueAngleNEWS;
import app.belmelix.icompass.ui.button._1UIGoogleMapButton;
import app.belmelix.icompass.ui.button._2UIAntenaButton;
import app.belmelix.icompass.ui.button._3UIOptionButton;
import app.belmelix.icompass.ui.button._4UILocationPageButton;
import app.belmelix.icompass.ui.button._5UILevelCorrectButton;

public class UIMgrGame extends UIMgrCore
{
    public enum UI_MODE
    {
        NORMAL,
    }
    class Float3
    {
        Float3(float nx, float ny, float nz)
        {
            x = nx;
            y = ny;
            z = nz;
        }
        float x, y, z;
    }
    public UI_MODE m_uiMode;
    public void update(float elapsedSecond)
    {
        super.update(elapsedSecond);
    }

    @Override
    public void draw(GameRenderer canvas)
    {

        super.draw(canvas);
    }


    /**
     * Each view is also kept in its own field, besides m_uiList, so that refresh_display can reach
     * it directly.
     */
    UIMainDivision m_main_division                  =null;
    UICenterLevel  m_ui_level                       =null;
    UIAngleNEWS    m_ui_degree_number               =null;
    UITrueAngleNEWS  m_ui_true_degree_number        =null;
    UIMagneticField m_magnetic_field                =null;
    UIRotateAngleText m_rotate_angle_text           =null;
    UISlopeAngle                    m_ui_slope_angle=null;
    _1UIGoogleMapButton             m_1_button=null;
    _2UIAntenaButton                m_2_button= null;
    _3UIOptionButton                m_3_button= null;
    _4UILocationPageButton          m_4_button= null;
    _5UILevelCorrectButton          m_5_button= null;
    public void Ready()
    {
        // Ready appends to m_uiList without emptying it; clear_ui is what empties the list.
        m_main_division= new UIMainDivision();
        m_uiList.add(m_main_division);
        m_ui_level=new UICenterLevel();
        m_uiList.add(m_ui_level);
        m_ui_degree_number=new  UIAngleNEWS();
        m_uiList.add(m_ui_degree_number);
        m_magnetic_field= new  UIMagneticField();
        m_uiList.add(m_magnetic_field);
        m_rotate_angle_text=new  UIRotateAngleText();
        m_uiList.add(m_rotate_angle_text);
        m_ui_true_degree_number= new UITrueAngleNEWS();
        m_uiList.add(m_ui_true_degree_number);
        m_ui_slope_angle = new UISlopeAngle();
        m_uiList.add(m_ui_slope_angle);
        // Buttons are added from 5 down to 1, so _1UIGoogleMapButton is drawn last and gets the
        // first chance at a touch. The seven display views beneath the buttons are tried only
        // after every button misses.
        m_uiList.add(m_5_button=new _5UILevelCorrectButton());
        m_uiList.add(m_4_button=new _4UILocationPageButton());
        m_uiList.add(m_3_button=new _3UIOptionButton());
        m_uiList.add(m_2_button=new _2UIAntenaButton());
        m_uiList.add(m_1_button=new _1UIGoogleMapButton());
    }

    /**
     * Refreshes all twelve views; called before Ready, it throws NullPointerException on the first
     * null field.
     */
    public void refresh_display()
    {
        m_main_division.refresh_display();
        m_ui_level.refresh_display();
        m_ui_degree_number   .refresh_display();
        m_magnetic_field.refresh_display();
        m_rotate_angle_text.refresh_display();
        m_ui_true_degree_number.refresh_display();
        m_ui_slope_angle.refresh_display();
        m_1_button    .refresh_display();
        m_2_button    .refresh_display();
        m_3_button    .refresh_display();
        m_4_button    .refresh_display();
        m_5_button    .refresh_display();
    }


}
