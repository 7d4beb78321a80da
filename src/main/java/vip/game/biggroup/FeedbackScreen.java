/*
 * Builds a tabbed help screen: a feedback form whose send button submits the trimmed text as
 * request 25, a FAQ tab, and two further rule tabs that appear only when bit 0x40 of the current
 * user's flags is clear. All layout happens once in the constructor. The screen is kept as a
 * lazily created singleton, so the flag check and measured text sizes stay fixed until
 * clearInstance discards it. Each text tab follows the same steps: make a content node the size of
 * the tab's front panel, add a label, grow the node if the label needs more room, pin the label
 * near the top, then wrap the node in a scroll view sized to the panel.
 */
package vip.game.biggroup;

import n.a.f.b_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import app.input.RichTextField;
import app.input.RichTextLabel;
import app.input.SpriteButton;
import app.input.TabBar;

public class FeedbackScreen extends BaseScreen
{
	/**
	 * Kept across visits; getInstance creates it on first use and clearInstance drops it so that
	 * the next call builds a fresh screen.
	 */
	private static FeedbackScreen instance = null;
	private TabBar tabPanel;
	private RichTextField commentInput;
	
	public FeedbackScreen()
	{
		screenId = 12;
		
		// set background
		j_2 background = j_2.sprite("background.jpg");		
		background.setPosition(c_2.ccp(getWidth() / 2, 
										getHeight() / 2));			
		this.addChild(background);
		
		tabPanel = new TabBar("bg_panel1.png", "tab2.png", 0);
		tabPanel.setTabInfo(0, 0, false, tabPanel.getContentSize().a  * GameBigOneScreen.designScale / 4);
		
		// Content node of the feedback tab, anchored at its bottom-left and given the front
		// panel's size, so children can be placed downward from its top.
		b_2 comment = b_2.node_2();
		comment.setAnchorPoint(c_2.ccp(0, 0));
		comment.setPosition(c_2.ccp(0, 0));
		h_2 bgTabNode = tabPanel.getFrontPanel();
		comment.setContentSize(bgTabNode.getContentSize());				
		RichTextLabel scr = new RichTextLabel("ArialMT", 
				n.a.m.j_2.ccc3(255, 255, 255), 15, comment.getContentSize().a, 1000, 20);
		scr.setEmoParse(true);
		scr.setText("Vui lòng viết góp ý. Chúng tôi sẽ đọc và nâng cấp chương trình tốt hơn. Cảm ơn!");
		scr.setAnchorPoint(c_2.ccp(0,0));
		// Places the label's bottom so its top sits 10 units under the node's top, with both
		// heights scaled by designScale; for example, a node 300 high and a label 40 high at scale
		// 1 give y = 300 - 10 - 40 = 250.
		scr.setPosition(c_2.ccp(5, comment.getContentSize().b * GameBigOneScreen.designScale - 10 - scr.getContentSize().b * GameBigOneScreen.designScale));
		comment.addChild(scr);
		
		commentInput = new RichTextField("ArialMT", 360);
		commentInput.setAnchorPoint(c_2.ccp(0,0));
		// Stacks the input 2 units below the label, using the label's y set just above, so this
		// line must stay after that positioning.
		commentInput.setPosition(c_2.ccp(5, scr.getPosition().b - commentInput.getContentSize().b * GameBigOneScreen.designScale - 2));		
		comment.addChild(commentInput);
		
		SpriteButton button = new SpriteButton("bt.png", 1);
		// The handler is bound by its method name, so renaming onBntCommentClick also means
		// changing this string.
		button.setClickTarget(this, "onBntCommentClick");
		button.setTitle("Gửi");
		button.setAnchorPoint(c_2.ccp(0,0));
		// The send button goes 7 units below the input, again measured from the input's
		// already-set y.
		button.setPosition(c_2.ccp(5, commentInput.getPosition().b - button.getContentSize().b * GameBigOneScreen.designScale - 7 ));		
		comment.addChild(button);
		
		f_2 bgTabSize = f_2.make(bgTabNode.getContentSize().a, bgTabNode.getContentSize().b);		
		// The panel size computed just above is given to createScrollViewForNode together with the
		// content node, under tab id 1.
		tabPanel.addTab("Góp ý", ByteUtils.createScrollViewForNode(comment, bgTabSize), 1);	
		
		b_2 faq = b_2.node_2();	
		faq.setAnchorPoint(c_2.ccp(0, 0));
		faq.setPosition(c_2.ccp(0, 0));
		faq.setContentSize(bgTabNode.getContentSize());
		
		RichTextLabel scrFAQ = new RichTextLabel("ArialMT", 
				n.a.m.j_2.ccc3(255, 255, 255), 15, faq.getContentSize().a, 1000, 20);
		scrFAQ.setEmoParse(true);	
		
		scrFAQ.setText("" +
				"Câu hỏi thường gặp:\n" +
				"1. Làm thế nào để nạp tiền?\n" +
				"Trong mục Tài khoản nhấn nút Nạp tiền. Hoặc bạn có thể vào mục Cửa hàng từ màn hình chính. " +
				"Có thể nạp tiền bằng tin nhắn hoặc qua các loại thẻ mà hệ thống hỗ trợ.\n" +
				"2. Giới thiệu cho bạn bè tham gia chơi cùng Game bài online như thế nào?\n" +
				"Trong mục Tài khoản, phần Mời chơi, nhập số điện thoại người muốn mời và nhấn Gửi." +
				"Bạn sẽ nhận được phần thưởng tùy theo chế độ khuyến mãi hiện tại của Game bài online.\n" +
				"3. Làm thế nào để đổi Avatar?\n" +
				"Trong mục Tài khoản nhấn nút Chọn ảnh.\n" +
				"4. Có những cách kiếm tiền gì khi chơi Game bài online?\n" +
				"- Đặt cược tiền khi chơi và giành chiến thắng.\n" +
				"- Giới thiệu cho bạn bè tham gia vào trò chơi.\n" +
				"5. Làm thế nào để thay đổi mật khẩu?\n" +
				"Vào mục thông tin cá nhân, nhập mật khẩu mới. Bạn nên đặt mật khẩu khó để bảo vệ tài khoản của mình."
				);
		faq.addChild(scrFAQ);
		//expand node faq
		if(faq.getContentSize().b < scrFAQ.getContentSize().b + 14 * GameBigOneScreen.animationSpeed)
		{
			// Reached only when the label plus a margin of 14 times animationSpeed is taller than
			// the panel; the first size component is kept, so long text gets a taller node while
			// short text keeps the panel size.
			faq.setContentSize(f_2.make(faq.getContentSize().a, scrFAQ.getContentSize().b + 14 * GameBigOneScreen.animationSpeed));
		}
			
		scrFAQ.setAnchorPoint(c_2.ccp(0,0));
		// Positioned after the possible growth, so the label is measured from the final node top;
		// placing it before the expansion would leave it too low once the node grows.
		scrFAQ.setPosition(c_2.ccp(5, faq.getContentSize().b * GameBigOneScreen.designScale - 10 - scrFAQ.getContentSize().b * GameBigOneScreen.designScale));
		tabPanel.addTab("FAQ", ByteUtils.createScrollViewForNode(faq, bgTabSize), 2);
		
		b_2 howToCuoc = b_2.node_2();	
		howToCuoc.setAnchorPoint(c_2.ccp(0, 0));
		howToCuoc.setPosition(c_2.ccp(0, 0));
		howToCuoc.setContentSize(bgTabNode.getContentSize());
		
		RichTextLabel scrCuoc = new RichTextLabel("ArialMT", 
				n.a.m.j_2.ccc3(255, 255, 255), 15, howToCuoc.getContentSize().a, 1000, 20);
		scrCuoc.setEmoParse(true);		
		scrCuoc.setText(
				"Bạn có thể đặt cược cho ván chơi tại màn hình cấu hình bàn chơi khi người chơi tạo bàn chơi mới.\n" +
				"Hệ thống sẽ chỉ thu phí theo ván chơi, số tiền bạn thắng do đối phương cháy 2, tứ quý, " +
				"đôi thông sẽ không bị tính phí."
				);
		howToCuoc.addChild(scrCuoc);
		//expand node howToCuoc
		if(howToCuoc.getContentSize().b < scrCuoc.getContentSize().b + 14 * GameBigOneScreen.animationSpeed)
		{
			// Same growth rule as the FAQ node, applied to the betting text.
			howToCuoc.setContentSize(f_2.make(howToCuoc.getContentSize().a, scrCuoc.getContentSize().b + 14 * GameBigOneScreen.animationSpeed));
		}			
		scrCuoc.setAnchorPoint(c_2.ccp(0,0));
		// Like the other labels, this must follow the growth step above.
		scrCuoc.setPosition(c_2.ccp(5, howToCuoc.getContentSize().b * GameBigOneScreen.designScale - 10 - scrCuoc.getContentSize().b * GameBigOneScreen.designScale));
		
		// The scroll view is built even when the tab below is not added.
		n.a.d.a.b_2 scrViewCuoc = ByteUtils.createScrollViewForNode(howToCuoc, bgTabSize);		
		// Tabs 3 and 4 are added only when bit 0x40 of the user's flags is clear; because this
		// runs in the constructor, a later flag change shows only after clearInstance.
		if ((GameBigOneScreen.userInfo.flags & 0x40) == 0)
		{
			tabPanel.addTab("Đặt cược", scrViewCuoc, 3);
		}
		
		b_2 howToWin = b_2.node_2();	
		howToWin.setAnchorPoint(c_2.ccp(0, 0));
		howToWin.setPosition(c_2.ccp(0, 0));
		howToWin.setContentSize(bgTabNode.getContentSize());
		
		RichTextLabel scrHowToWin = new RichTextLabel("ArialMT", 
				n.a.m.j_2.ccc3(255, 255, 255), 15, howToWin.getContentSize().a, 1000, 20);
		scrHowToWin.setEmoParse(true);
		
		scrHowToWin.setText(
				"Chơi với máy không tính điểm.\n" +
				"Khi chơi với đối thủ bạn sẽ được cộng điểm sau mỗi ván chơi theo nguyên tắc sau:\n" +
				"- Caro: Thắng 3, Hòa 1, Thua 0.\n" +
				"- Cờ Tướng: Thắng 10, Hòa 4, Thua 0.\n" +
				"- Cờ Vua: Thắng 10, Hòa 4, Thua 0.\n" +
				"- TLMB: Thắng 5, Thua 0.\n" +
				"- TLMN: Thắng 5, Thua 0.\n" +
				"- Phỏm: Thắng 5, Thua 0.\n" +
				"- 3 Cây: Thắng 1, Thua 0.\n" +
				"- Xì dách: Thắng 1, Thua 0.\n" +
				"- Liêng: Thắng 1, Thua 0.\n" +
				"- Xì tố: Thắng 2, Thua 0.\n" +
				"- Binh: Thắng 2, Hòa 1, Thua 0.\n" +
				"- Chắn: Thắng 5, Hòa 2, Thua 0.\n" +
				"- Tấn: Thắng 5, Thua 0.\n" +
				"- Cờ cá ngựa: Thắng 5, Thua 0.\n" +
				"- Tàu chiến: Thắng 3, Thua 0");
		
		howToWin.addChild(scrHowToWin);
		//expand howToWin
		if(howToWin.getContentSize().b < scrHowToWin.getContentSize().b + 14 * GameBigOneScreen.animationSpeed)
		{
			// Same growth rule, for the scoring table text.
			howToWin.setContentSize(f_2.make(howToWin.getContentSize().a, scrHowToWin.getContentSize().b + 14 * GameBigOneScreen.animationSpeed));
		}
		scrHowToWin.setAnchorPoint(c_2.ccp(0,0));
		scrHowToWin.setPosition(c_2.ccp(5, howToWin.getContentSize().b * GameBigOneScreen.designScale - 10 - scrHowToWin.getContentSize().b * GameBigOneScreen.designScale));
		
		n.a.d.a.b_2 scroll8 = ByteUtils.createScrollViewForNode(howToWin, bgTabSize);		
		// Same flag test as for tab 3, so the two tabs always appear or vanish together.
		if ((GameBigOneScreen.userInfo.flags & 0x40) == 0)
			tabPanel.addTab("Thành tích", scroll8, 4);
		
		// Called once every tab has been added.
		tabPanel.onActivate();	
		tabPanel.setAnchorPoint(c_2.ccp(0,0));
		// Centres the bar horizontally by halving the gap between the screen's first size
		// component and the bar's scaled one, and sets it 7 units above the bottom.
		tabPanel.setPosition(c_2.ccp((this.getContentSize().a - tabPanel.getContentSize().a  * GameBigOneScreen.designScale) / 2, 7));
		this.addChild(tabPanel);
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	/**
	 * Lazily creates the shared screen on the first call and returns that same one until
	 * clearInstance runs.
	 */
	public static FeedbackScreen getInstance(){
		if (instance == null){													
			instance = new FeedbackScreen();			
		}
		return instance;			
	}	
	
	@Override
	public void backToPreviousScreen() {		
		GameBigOneScreen.setScreen(BigGroupScreen.getInstance(), 2);		
	}
	
	public void clearCommentText()
	{
		// Leaves a single space, which the trim in onBntCommentClick reduces to nothing, so
		// pressing send right after a clear shows the empty-input notice instead of sending a
		// request.
		commentInput.setText(" ");
	}
	
	public void onBntCommentClick(Object sender)
	{
		String message = commentInput.getText();		
		// Because of the trim, input made only of whitespace is rejected like empty input.
		message = message.trim();
		if (message.length() == 0){
			GameBigOneScreen.showCNotifyMessage(-1, "Vui lòng nhập nội dung góp ý", this);
		} else {
			GameBigOneScreen.c_request(this, 25, true, new Object [] {message});
		}
	}
		
	@Override
	public void onEnter() {
		super.onEnter();
		// Each entry selects the first tab again, whichever tab was open on the last visit.
		tabPanel.setActiveTab(0);
	}		
}
