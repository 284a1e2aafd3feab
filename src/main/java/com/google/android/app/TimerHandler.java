/*
 * Repeats a Runnable with a fixed delay: start posts message 0, and handleMessage runs the task
 * and reposts while isRuning. pause, resume and stop cancel or renew the pending message, and a
 * delay of zero or less stops start from doing anything.
 */
package com.google.android.app;

import android.os.Handler;
import android.os.Message;

public class TimerHandler extends Handler {
	private Runnable runnable;
	private long delayMillis;
	boolean isRuning;
	boolean isPause;

	public TimerHandler(Runnable run, long delay) {
		runnable = run;
		delayMillis = delay;
	}
	public void setDelay(long delay) {
		delayMillis=delay;
	}
	@Override
	public void handleMessage(Message msg) {
		runnable.run();
		if(isRuning)sleep();
	}
	public void pause(){
		if(!isPause){
			removeMessages(0);
			isRuning=false;
			isPause=true;
		}
	}
	public void resume(){
		if(isPause){
			isPause=false;
			start();
		}
	}
	public void stop(){
		removeMessages(0);
		isRuning=false;
	}
	public void sleep(){
		// Clearing first keeps at most one message 0 queued, so repeated start or sleep calls
		// don't multiply ticks.
		removeMessages(0);
		if (isRuning) {
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	public void start(){
		if(delayMillis>0){
			isRuning=true;
			sleep();
		}
	}
}
