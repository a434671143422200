/*
 * Keeps radio buttons exclusive: setSelected turns every button off, then the chosen one on. An
 * out-of-range selectedIndex leaves none selected.
 */
package pl.evvinex.UIEngineElements;

public class RadioGroup
{
	private RadioButton[] btns;
	
	public RadioGroup(int selectedIndex,RadioButton... buttons)
	{
		btns = buttons;
		for(int i = 0;i< buttons.length;i++)
		{
			if(i==selectedIndex)
				buttons[i].setRadio(this,true);
			else
				buttons[i].setRadio(this,false);
		}
	}
	public void setSelected(RadioButton btn)
	{
		for(int i = 0;i<btns.length;i++)
			btns[i].changeStatus(false,false);
		btn.changeStatus(true,false);
	}
}
