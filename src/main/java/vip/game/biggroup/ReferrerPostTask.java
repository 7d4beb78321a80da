/*
 * Defers one receiver.postData call with a fixed key and value until the task runs, on whichever
 * thread executes it.
 */
package vip.game.biggroup;

class ReferrerPostTask implements Runnable {		
	private final String value;
	private final String key;
	final InstallReferrerReceiver receiver;
	ReferrerPostTask(InstallReferrerReceiver receiver, String key, String value) {
		this.receiver = receiver;
		this.key = key;
		this.value = value;
	}
	@Override
	public void run() {
		receiver.postData(key, value);
	}			
}
