package unnamed;

import filemanager.cvsWait;

import java.util.TimerTask;

/** Task for Timer to call cvsWait.repaint() */
public final class RepaintTask
extends TimerTask {

	public cvsWait wait;


	public RepaintTask(cvsWait w) {
		this.wait = w;
	}


	/**
	 * Runs on the Timer thread; repaint() only queues a paint.
	 */
	public final void run() {
		wait.repaint();
	}
}
