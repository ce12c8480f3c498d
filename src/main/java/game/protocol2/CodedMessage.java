/*
 * A reply that also carries an op code: the base handles "status", then the op code's number goes
 * under "code", and read reverses both.
 */
package game.protocol2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public abstract class CodedMessage extends Message2 {
	public OpCode opCode;

	public CodedMessage() {
		super(2);
	}

	@Override
	public void write(Json codec) {
		super.write(codec);
		// opCode must be set before write, since its value is dereferenced here.
		codec.writeValue("code", opCode.value);
	}

	@Override
	public void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		this.opCode = OpCode.fromValue(codec.readValue(int.class, null, reader.get("code")));
	}
}
