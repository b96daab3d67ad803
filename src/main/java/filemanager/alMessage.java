package filemanager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Экран сообщения.
 * Выводит сообщение об успешном удалении.
 * В случае ошибки - выводит сообщение об ошибке.
 */
public class alMessage extends Alert implements Runnable, CommandListener {
	/**
	 * Timer thread, started in the constructor, that closes the success alert after 3 seconds.
	 */
	public Thread thr;
	public boolean success;
	
	//constructor
	public alMessage(String message)
	{
		super("", "", null, null);
		// Проверяем, является ли message описанием ошибки или сообщением об успешном удалении
		if (message.equalsIgnoreCase("")) {
			// Успешное выполнение
			this.setImage(images.img_ok);
			this.setString(main.locale.done);
			// Заголовок
			this.setTitle("");
			// Успешное выполнение
			success=true;
		} else {
			// С ошибкой
			this.setImage(images.img_error);
			this.setString(message);
			success=false;
		}
		
		Command back = new Command("OK", Command.OK, 1);
		this.addCommand(back);
	
		this.setCommandListener(this);
	
		// Создаем нить для обработки таймера закрытия
		thr = new Thread(this);
		thr.start();
	}
	
	/**
	 * On error the thread ends at once and only the OK command leaves the screen.
	 */
	public void run()
	{
		if (success) {
			// Ожидание 3 секунды...
			try {
				thr.sleep(3000);
			}
			catch (InterruptedException exc) {};
			Display.getDisplay(main.midlet).setCurrent(new cvsWait());
		}
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if (c.getCommandType()==Command.OK) 
			if (success) {
				// Останавливаем ожидание, переход выполнит нить
					thr.interrupt();
			}
			else
			{
				// Закрываем сообщение об ошибке
					thr.interrupt();
					// Возвращаемся в основное окно
					Display.getDisplay(main.midlet).setCurrent(new cvsWait());
			}
	}
}
