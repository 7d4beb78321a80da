package app.gamelist;

import java.util.ArrayList;

import vip.game.biggroup.ByteUtils;

/**
 * Every 30 seconds, drops listed games whose package is already installed, until its layer is
 * cleared (GameListLayer.clearInstance interrupts it).
 */
public class PackageCheckThread extends Thread {
	private final GameListLayer layer;

	public PackageCheckThread(GameListLayer layer) {
		this.layer = layer;
	}

	@Override
	public void run() {
		for (;;) {
			// Kiem tra cac game co ton tai tuong ung voi package khong.
			// Neu co thi loai game do khoi list
			try {
				ArrayList list = layer.getListPackage();
				for (int i=0;i<list.size();i++)
				{
					boolean r = ByteUtils.isPackageExists((String)list.get(i));
					if (r==true)
					{
						layer.removePackage((String)list.get(i));
					}
				}
			} catch (Exception e) {

			}
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				return;
			}
		}

	}
}
