/*
 * Plain data holder pairing an expression string with an integer weight, both readable and
 * replaceable through getters and setters.
 */
package i_it.game.ai.pojo;

public class Choice{



	String expression;
	int weight;
	public Choice(String expression, int weight) {
		super();
		this.expression = expression;
		this.weight = weight;
	}
	public String getExpression() {
		return expression;
	}
	public int getWeight() {
		return weight;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	

	
	
	
	
	

}
