package com.miratix.game.goldcoinspot;

/**
 * A falling coin: its top-left position and the size of its image.
 */
public class Fruit {

	private float posX, posY;
	private int width, height;

	public Fruit(float x, float y) {
		posX = x;
		posY = y;
	}

	public float getPosX() { return posX; }
	public float getPosY() { return posY; }
	public void setPosY(float y) { posY = y; }
	public int getHeight() { return height; }
	public void setHeight(int h) { height = h; }
	public void setWidth(int w) { width = w; }

	// Caught when the whole coin lies within the pot's span and its top has not yet dropped
	// below the rim, so a coin that has passed the rim stays missed.
	public boolean isInBasket(float basketX, float basketY) {
		return posX >= basketX && posX + width <= basketX + CanvasView.basketWidth
				&& posY < basketY;
	}
}
