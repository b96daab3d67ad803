package unnamed;

import filemanager.cvsWait;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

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
		((Canvas) wait).repaint();
	}
}
