package app.gamelist;

import java.util.ArrayList;

import vip.game.biggroup.ByteUtils;

/**
 * Every 30 seconds, drops listed games whose package is already installed.
 */
public class PackageCheckThread extends Thread {
	@Override
	public void run() {
		for (;;) {
			// Kiem tra cac game co ton tai tuong ung voi package khong.
			// Neu co thi loai game do khoi list
			try {
				ArrayList list = GameListLayer.getInstance().getListPackage();
				for (int i=0;i<list.size();i++)
				{
					boolean r = ByteUtils.isPackageExists((String)list.get(i));
					if (r==true)
					{
						GameListLayer.getInstance().removePackage((String)list.get(i));
					}
				}
			} catch (Exception e) {

			}
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
