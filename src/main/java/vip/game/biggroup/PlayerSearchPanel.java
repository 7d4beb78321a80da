/*
 * Singleton search form shown inside a ClosablePopup. It collects a nick, a gender, an age range,
 * a minimum money value, a minimum level and an online-only flag. The layout is chained: each
 * label or field is placed to the right of, or a fixed step below, the one before it, and widths
 * are scaled by designScale, so moving one control shifts the ones after it. The two buttons read
 * the same criteria and validate them the same way. One sends them as server request 28, the other
 * hands them to GpsLocator for a location-based search.
 */
package vip.game.biggroup;

import app.input.CheckBoxItem;
import app.input.EditTextField;
import app.input.ItemSpinner;
import app.input.ClosablePopup;
import app.input.SpriteButton;
import utils.GpsLocator;

public class PlayerSearchPanel extends n.a.h.h_2{
    private EditTextField nickField;
    private ItemSpinner genderChooser;
    private ItemSpinner ageFromChooser;
    private ItemSpinner ageToChooser;
    private ItemSpinner minLevelChooser;
    private EditTextField minMoneyField;
    private CheckBoxItem onlineOnlyCheckBox;
    private SpriteButton searchButton;
    
    private static PlayerSearchPanel instance;
    
    public static void clearInstance(){
        instance = null;
    }
    
    public static PlayerSearchPanel getInstance(){
        if(instance == null){
            instance = new PlayerSearchPanel();
        }
        return instance;
    }
    
    public PlayerSearchPanel(){
        n.a.h.j_2 bg = n.a.h.j_2.sprite("single_frame.png");
        bg.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        bg.setPosition(n.a.m.c_2.ccp(0,0));
        // The panel takes its size from the background sprite, and the first row is placed 60
        // units below the scaled top edge.
        setContentSize(bg.getContentSize());
        addChild(bg);
        
        n.a.h.d_2 nickLabel = n.a.h.d_2.makeLabel("Nick", "ArialMT", 15);
        nickLabel.setColor(n.a.m.j_2.ccc3(0,0,0));
        nickLabel.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        nickLabel.setPosition(n.a.m.c_2.ccp(20, getContentSize().b*GameBigOneScreen.designScale-60));
        addChild(nickLabel);
        
        nickField = new EditTextField("ArialMT");
        nickField.setLimit(20);
        nickField.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        nickField.setPosition(n.a.m.c_2.ccp(nickLabel.getPosition().a+nickLabel.getContentSize().a *GameBigOneScreen.designScale+10, nickLabel.getPosition().b-3));
        addChild(nickField);
        
        n.a.h.d_2 genderLabel = n.a.h.d_2.makeLabel("Giới tính", "ArialMT", 15);
        genderLabel.setColor(n.a.m.j_2.ccc3(0,0,0));
        genderLabel.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        genderLabel.setPosition(n.a.m.c_2.ccp(nickField.getPosition().a+nickField.getContentSize().a*GameBigOneScreen.designScale+20, nickLabel.getPosition().b));
        addChild(genderLabel);
        
        genderChooser = new ItemSpinner();
        // -1 is the blank choice, meaning no gender filter.
        genderChooser.addItem(-1, " ");
        genderChooser.addItem(0, "Nam");
        genderChooser.addItem(1, "Nữ");
        genderChooser.selectItem(0);
        genderChooser.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        genderChooser.setPosition(n.a.m.c_2.ccp(genderLabel.getPosition().a+genderLabel.getContentSize().a*GameBigOneScreen.designScale+10, genderLabel.getPosition().b-3));
        addChild(genderChooser);
        
        n.a.h.d_2 ageLabel = n.a.h.d_2.makeLabel("Tuổi từ", "ArialMT", 15);
        ageLabel.setColor(n.a.m.j_2.ccc3(0,0,0));
        ageLabel.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        ageLabel.setPosition(n.a.m.c_2.ccp(20, genderLabel.getPosition().b-35));
        addChild(ageLabel);
        
        ageFromChooser = new ItemSpinner();
        ageFromChooser.addItem(-1, " ");
        // The blank -1 comes first, then ages 0 to 99, giving 101 choices; ageToChooser uses the
        // same list.
        for(int i=0;i<100;++i){
            ageFromChooser.addItem(i, "" + i);
        }
        ageFromChooser.selectItem(0);
        ageFromChooser.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        ageFromChooser.setPosition(n.a.m.c_2.ccp(ageLabel.getPosition().a+ageLabel.getContentSize().a*GameBigOneScreen.designScale+10, ageLabel.getPosition().b-3));
        addChild(ageFromChooser);
        
        n.a.h.d_2 ageToLabel = n.a.h.d_2.makeLabel("đến", "ArialMT", 15);
        ageToLabel.setColor(n.a.m.j_2.ccc3(0,0,0));
        ageToLabel.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        ageToLabel.setPosition(n.a.m.c_2.ccp(ageFromChooser.getPosition().a+ageFromChooser.getContentSize().a*GameBigOneScreen.designScale+10, ageLabel.getPosition().b));
        addChild(ageToLabel);
        
        ageToChooser = new ItemSpinner();
        ageToChooser.addItem(-1, " ");
        for(int i=0;i<100;++i){
            ageToChooser.addItem(i, "" + i);
        }
        ageToChooser.selectItem(0);
        ageToChooser.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        ageToChooser.setPosition(n.a.m.c_2.ccp(ageToLabel.getPosition().a+ageToLabel.getContentSize().a*GameBigOneScreen.designScale+10, ageToLabel.getPosition().b-3));
        addChild(ageToChooser);
        
        n.a.h.d_2 minMoneyLabel = n.a.h.d_2.makeLabel("Tiền nhỏ nhất", "ArialMT", 15);
        minMoneyLabel.setColor(n.a.m.j_2.ccc3(0,0,0));
        minMoneyLabel.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        minMoneyLabel.setPosition(n.a.m.c_2.ccp(20, ageLabel.getPosition().b-35));
        addChild(minMoneyLabel);
        
        minMoneyField = new EditTextField("ArialMT");
        minMoneyField.setLimit(20);
        minMoneyField.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        minMoneyField.setPosition(n.a.m.c_2.ccp(minMoneyLabel.getPosition().a+minMoneyLabel.getContentSize().a*GameBigOneScreen.designScale+10, minMoneyLabel.getPosition().b-3));
        addChild(minMoneyField);
        
        // Hides the money row when bit 6 of the user's flags is set; the field is still read on
        // search.
        if((GameBigOneScreen.userInfo.flags & 1<<6) > 0){
            minMoneyLabel.setVisible(false);
            minMoneyField.setVisible(false);
        }
        
        n.a.h.d_2 minLevelLabel = n.a.h.d_2.makeLabel("Hạng nhỏ nhất", "ArialMT", 15);
        minLevelLabel.setColor(n.a.m.j_2.ccc3(0,0,0));
        minLevelLabel.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        minLevelLabel.setPosition(n.a.m.c_2.ccp(20, minMoneyLabel.getPosition().b-35));
        addChild(minLevelLabel);
        
        minLevelChooser = new ItemSpinner();
        // No blank choice here, so the level sent is one of 0 to 9.
        for(int i=0;i<10;++i){
            minLevelChooser.addItem(i, "" + i);
        }
        minLevelChooser.selectItem(0);
        minLevelChooser.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        minLevelChooser.setPosition(n.a.m.c_2.ccp(minLevelLabel.getPosition().a+minLevelLabel.getContentSize().a*GameBigOneScreen.designScale+10, minLevelLabel.getPosition().b-3));
        addChild(minLevelChooser);
        
        onlineOnlyCheckBox = new CheckBoxItem("Chỉ hiển thị online", n.a.m.j_2.ccc3(0,0,0), false);
        onlineOnlyCheckBox.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        onlineOnlyCheckBox.setPosition(n.a.m.c_2.ccp(20, minLevelLabel.getPosition().b-35));
        addChild(onlineOnlyCheckBox);
        
        searchButton = new SpriteButton("bt.png", 1);
        searchButton.setTitle("Tìm kiếm");
        searchButton.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        // The buttons sit 45 units below the checkbox, with the GPS button at x 220 beside the
        // search button.
        searchButton.setPosition(n.a.m.c_2.ccp(20, onlineOnlyCheckBox.getPosition().b-45));
        searchButton.setClickTarget(this, "onSearchButtonClicked");
        addChild(searchButton);
        
        SpriteButton searchGPSButton = new SpriteButton("bt.png", 1);
        searchGPSButton.setTitle("Tìm gần");
        searchGPSButton.setAnchorPoint(n.a.m.c_2.ccp(0,0));
        searchGPSButton.setPosition(n.a.m.c_2.ccp(220, onlineOnlyCheckBox.getPosition().b-45));
        searchGPSButton.setClickTarget(this, "onSearchGPSButtonClicked");
        addChild(searchGPSButton);
    }
    
    public void closePanel(){
        ((ClosablePopup)getParent()).hidePopup();
    }
    
    public void onSearchButtonClicked(Object sender){
        // The popup closes first, so it is gone even when the age check below fails.
        closePanel();
        String nick = nickField.getText().trim();
        int fromAge = ageFromChooser.getCurrentValue();
        int toAge = ageToChooser.getCurrentValue();
        
        // A blank age is -1; a blank "to" means no upper limit, and a blank "from" always passes.
        if(toAge>=0 && fromAge>toAge){
            GameBigOneScreen.showCNotifyMessage(-1, "Tuổi không hợp lệ", null);
            return;
        }
        int gender = genderChooser.getCurrentValue();
        
        // The text is not trimmed: empty text, " 500" or "abc" throw and leave -1, while "500"
        // gives 500.
        Integer minMoney = -1;
        try{
            minMoney = Integer.valueOf(minMoneyField.getText().toString());
        }catch(Exception e){}
        
        int level = minLevelChooser.getCurrentValue();
        
        // Arguments go in a fixed order: nick, gender, from age, to age, min money, level and
        // online flag, with ints boxed to Integer and the flag boxed to Boolean.
        GameBigOneScreen.c_request(null, 28, true, new Object[]{nick, gender, fromAge, toAge, minMoney, level, onlineOnlyCheckBox.isChecked()});
    }
    
    public void onSearchGPSButtonClicked(Object sender){
        closePanel();
        String nick = nickField.getText().trim();
        int fromAge = ageFromChooser.getCurrentValue();
        int toAge = ageToChooser.getCurrentValue();
        
        // Example: from 30 to 20 is rejected, from 30 with a blank "to" (-1) passes, and a blank
        // "from" (-1) with "to" 20 passes.
        if(toAge>=0 && fromAge>toAge){
            GameBigOneScreen.showCNotifyMessage(-1, "Tuổi không hợp lệ", null);
            return;
        }
        int gender = genderChooser.getCurrentValue();
        
        Integer minMoney = -1;
        try{
            minMoney = Integer.valueOf(minMoneyField.getText().toString());
        }catch(Exception e){}
        
        int level = minLevelChooser.getCurrentValue();
        
        // Same criteria and order as request 28, passed to the locator instead of the server
        // request.
        GpsLocator.getInstance().requestSearchGPSPlayer(nick, gender, fromAge, toAge, minMoney, level, onlineOnlyCheckBox.isChecked());
    }
}
