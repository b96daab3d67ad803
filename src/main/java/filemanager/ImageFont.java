package filemanager;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: one PNG strip holding every glyph side by side, plus a ".props" file of
 * little-endian 16-bit offsets, one per glyph.
 */
public class ImageFont
{
	//*** Модуль работы с шрифтом изображения.

	public Image _buf;
	public String _fontName;
	/**
	 * Per-glyph advance in pixels, stored as byte, so a glyph wider than 127 pixels reads back
	 * negative.
	 */
	public byte[] _width;
	/**
	 * X offset of each glyph's left edge inside _buf, indexed by character code.
	 */
	public int[] _props;
	public int _count;
	public int _height;
	public boolean isLoaded;

	public int color;


	/**
	* Конструктор
	*/
	public ImageFont (String fontResName, int col)
	{
		_fontName = fontResName;
		color=col;
		loadFont();
	}

	/**
	 * Shares glyph layout with src but recolours its image; src must be loaded, or src._props is
	 * null and arraycopy throws.
	 */
	public ImageFont (ImageFont src, int col) {
		//конструктор копирования
		_fontName = src._fontName;
		color=col;

		_count = src._count;
		_props = new int[_count];
		_width = new byte[_count];

		System.arraycopy(src._props, 0, this._props, 0, _count);
		System.arraycopy(src._width, 0, this._width, 0, _count);

		// Изменение цвета шрифта
		_buf=changeColor(src._buf, col);
		_height=_buf.getHeight();
		
		// Пересчет ширины последнего символа
		_width[_count-1]=(byte)(_buf.getWidth()-_props[_count-1]);

		isLoaded=true; //теперь шрифт готов к использованию
	}

	/**
	 * On any failure the font is unusable: isLoaded is false and the draw and measure methods
	 * refuse to work.
	 */
	public void loadFont()
	{
		//Проверяем, загружался ли ранее шрифт?
		if (isLoaded) {
			// Да, загружался. Шрифт необходимо сбросить, сохранив его имя
			String fontName = _fontName;
			reset();
			_fontName = fontName;
		}
		try
		{
			//Открываем файл с параметрами шрифта
			InputStream is = getClass().getResourceAsStream(_fontName + ".props");

			// Читаем количество символов шрифта
			_count = (int) readShort(is);

			// Инициализируем массивы для хранения данных о ширине символов и смещении
			_props = new int [_count];
			_width = new byte[_count];

			// Читаем поле о смещении символов
			// одновременно рассчитываем ширину каждого символа
			for (int i=0;i<_count;i++)
			{
				_props[i]=readShort(is);
				// Width of a glyph is the gap to the next offset, e.g. offsets 10 and 16 give
				// width 6 to the earlier glyph.
				if (i>0) _width[i-1]=(byte)(_props[i]-_props[i-1]);
			}
			is.close();

			//Загружаем изображение шрифта
			_buf = Image.createImage(_fontName + ".png");
			// Изменяем цвет шрифта
			_buf=changeColor(_buf, color);

			// Рассчитываем высоту и ширину последнего символа
			_height=_buf.getHeight();
			// Same rule as the copy constructor: the last glyph ends at the image edge.
			_width[_count-1]=(byte)(_buf.getWidth()-_props[_count-1]);

		}
		catch (Exception e)
		{
			//если загрузка шрифта не удалась, вернем переменные класса в
			//исходное состояние
			System.out.println("Exception when loading font!");
			reset();
			isLoaded=false;
			return;
		}

		// Шрифт загружен и готов к использованию
		isLoaded=true;
	}

	/**
	 * Reads a little-endian unsigned 16-bit value: bytes 0x34, 0x12 give 0x1234.
	 */
	private static int readShort(InputStream is) throws IOException
	{
		int lo = is.read(); //читаем младший байт
		int hi = is.read(); //читаем старший байт
		if ((lo < 0) || (hi < 0))
			return -1; //если ошибка чтения файла, то -1

		//соединяем hi и lo
		return hi * 256 + lo;
	}

	/**
	 * Keeps each pixel's alpha and replaces its RGB with col; col should hold no alpha bits, or
	 * they are OR-ed into every pixel.
	 */
	public Image changeColor(Image src, int col)
	{
	// Изменение цвета изображения
		int w=src.getWidth(), h=src.getHeight();
		int[] rgb=new int[w*h];
		src.getRGB(rgb, 0, w, 0, 0, w, h);

		int p=0;
		// The column-major loop order does not matter here because every pixel gets the same
		// treatment.
		for (int x=0; x<w; x++)
		{
			for (int y=0; y<h; y++)
			{
				// Сохраняем прозрачность, заменяем цвет
				rgb[p]=(rgb[p] & 0xFF000000  | col);
				p++;
			}
		}
		Image img;
		img=Image.createRGBImage(rgb, w, h, true);

		return img;
	}


	/**
	 * Вывод строки
	 * @param g - 	где рисовать надпись
	 * @param x, y - координаты, куда рисовать надпись
	 * @param s - 	надпись
	*/
	public void drawString(Graphics g, int x, int y, String s)
	{
		// Проверяем, загружен ли шрифт...
		if (!isLoaded)
		{
			// Шрифт не загружен.
			g.drawString("Font isn't loaded!", 0, 0, 0);
			System.out.println("Can't draw string: Font isn't loaded");
			return;
		}

		// Сохраняем размеры клипа
		int c_x=g.getClipX();
		int c_y=g.getClipY();
		int c_w=g.getClipWidth();
		int c_h=g.getClipHeight();

		int xpos=x;

		// Цикл вывода символа
		for (int i=0;i<s.length();i++)
		{
			int ch_code;

			// Символ в кодировке WIN1251 уменьшен на единицу. Восстанавливаем код
			ch_code=s.charAt(i)-1;
			// Обработка символа перевода строки
			if (ch_code==9) {
				xpos=x;
				y+=getHeight();
			}
			else {
				// Обработка букв 'ё' и 'Ё'
				// In win-1251: &#168; = &#1025;   Ё;  CAPITAL LETTER IO
				// In win-1251: &#184; = &#1105;   ё;  SMALL LETTER IO
				if (ch_code==1024) ch_code=167; else
				if (ch_code==1104) ch_code=183;

				// Maps Unicode Cyrillic onto the 1251 layout: U+0410 minus 1 is 1039, minus 848
				// gives 191, which is 1251 code 192 minus one.
				if (ch_code>1024) {
					ch_code-=848;  //"раздвигаем" коды русских букв
				}

				// Обработка ошибки
				if (((int)ch_code<0) || ((int)ch_code>=_count)) {
					System.out.println("Char " + i + "(" + (int)ch_code + ") in string " + s+ " is invalid");
				} else {
					// Ошибки нет
					byte xo=_width[(int)ch_code];
					// Indices 31 and below are only advanced by their width, never drawn.
					if ((int)ch_code>31) {
						int offs=_props[(int)ch_code];
						// Нарезание нужного символа из изображения
						g.setClip(xpos,y,xo,_height);
						// Вывод символа
						g.drawImage(_buf,xpos-offs,y,Graphics.TOP | Graphics.LEFT);
					}
					xpos+=xo;
				}

			}
		}

		// Restores the caller's clip, which the loop overwrote.
		g.setClip(c_x, c_y, c_w, c_h);
	}

	/**
	 * Draws one character with its top 12 pixels above y and one pixel right of x; an invalid code
	 * returns before any clip change.
	 */
	public void drawChar(Graphics g, int x, int y, char s)
	{
		if (!isLoaded)
		{
			// Шрифт не загружен.
			g.drawString("Font isn't loaded!", 0, 0, 0);
			System.out.println("Can't draw string: Font isn't loaded");
			return;
		}

		// Сохраняем размеры клипа
		int c_x=g.getClipX();
		int c_y=g.getClipY();
		int c_w=g.getClipWidth();
		int c_h=g.getClipHeight();

		int xpos=x+1;

		y-=12;

		int ch_code;

			// Символ в кодировке WIN1251 уменьшен на единицу. Восстанавливаем код
			ch_code=s-1;
		{
				// Обработка букв 'ё' и 'Ё'
				// In win-1251: &#168; = &#1025;   Ё;  CAPITAL LETTER IO
				// In win-1251: &#184; = &#1105;   ё;  SMALL LETTER IO
				if (ch_code==1024) ch_code=167; else
				if (ch_code==1104) ch_code=183;

				if (ch_code>1024) {
					ch_code-=848;  //"раздвигаем" коды русских букв
				}

				// Обработка ошибки
				if (((int)ch_code<0) || ((int)ch_code>=_count)) {
					System.out.println("Char " + s + " is invalid");
					return;
				}

					byte xo=_width[(int)ch_code];
					if ((int)ch_code>31) {
						int offs=_props[(int)ch_code];
						// Нарезание нужного символа из изображения
						g.setClip(xpos,y,xo,_height);
						// Вывод символа
						g.drawImage(_buf,xpos-offs,y,Graphics.TOP | Graphics.LEFT);
					}
				}
			

		g.setClip(c_x, c_y, c_w, c_h);
	}

	/**
	 * Uses the same code mapping as drawString, but subtracts the extra one before comparing; 'Ё'
	 * and 'ё' are checked before the shift.
	 */
	public int charWidth(char ch)
	{
		if (!isLoaded)
		{
			System.out.println("Can't get char width: Font isn't loaded");
			return 0;
		}
		else
		{
			// Обработка букв 'ё' и 'Ё'
			// In win-1251: &#168; = &#1025;   Ё;  CAPITAL LETTER IO
			// In win-1251: &#184; = &#1105;   ё;  SMALL LETTER IO
			if (ch==1025) ch=168; else
			if (ch==1105) ch=184;

			if (ch>1025) {
				ch-=849;  //"раздвигаем" коды русских букв
			}
			else ch-=1;

			if ((int)ch>-1 && (int)ch<_count) {
				return (int)_width[(int)ch];
			}
			else {
			System.out.println("Char code " + (int)ch + " is invalid");
				return 0;
			}
		}
	}

	public int stringWidth(String s)
	{
		if (!isLoaded)
		{
			System.out.println("Can't get string width: Font isn't loaded");
			return 0;
		}
		else
		{
			// Проверяем данную строку на правильность
			char ch;
			int width=0;

			for (int i=0;i<s.length();i++)
			{
				ch=s.charAt(i);

				// Обработка букв 'ё' и 'Ё'
				// In win-1251: &#168; = &#1025;   Ё;  CAPITAL LETTER IO
				// In win-1251: &#184; = &#1105;   ё;  SMALL LETTER IO
				if (ch==1025) ch=168; else
				if (ch==1105) ch=184;

				if (ch>1025) {
					ch-=849;  //"раздвигаем" коды русских букв
				}
				else ch-=1;

				// A single unmappable character makes the whole string width 0 instead of skipping
				// it.
				if ((int)ch<0 || (int)ch>=_count) {
					System.out.println("Char code " + (int)ch + " is invalid");
					return 0;
				}
				else {
					width+=(int)_width[(int)ch];
				}
			}

			return width;
		}
	}

	// Получение высоты шрифта
	public int getHeight()
	{
		return _height;
	}

	/**
	 * Only clears a loaded font; isLoaded itself is left unchanged here.
	 */
	private void reset()
	{
		if (!isLoaded)
			return;
		_fontName = "";
		_buf = null;
		_props = null;
		_width = null;
		_height = 0;
	}
}
