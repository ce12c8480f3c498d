/*
 * Splits messages into requests, which carry a request number and an op code, and replies, which
 * carry only a status; the shared code field holds whichever enum applies. kind is fixed by the
 * constructor used, so write and read always pick the same layout.
 */
package game.protocol2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public abstract class Message2 extends BaseMessage {

	// 0: request carrying an op code, 1: reply carrying a status
	public final int kind;

	/**
	 * Replies keep OK until read; the op-code constructor replaces it, so the casts below depend
	 * on kind.
	 */
	public Enum code = Status.OK;

	public Message2(int requestType) {
		super(requestType);
		kind = 1;
	}

	public Message2(OpCode opCode) {
		super(2);
		kind = 0;
		this.code = opCode;
	}

	@Override
	public void write(Json codec) {
		if (kind == 0) {
			codec.writeValue("request", ProtocolNames.toAlphaByte(requestType));
			codec.writeValue("code", ((OpCode) code).value);
		} else {
			codec.writeValue("status", ((Status) code).value);
		}
	}

	@Override
	public void read(Json codec, JsonValue reader) {
		if (kind == 0) {
			super.read(codec, reader);
			code = OpCode.fromValue(codec.readValue(int.class, null, reader.get("code")));
		} else {
			Status status = null;
			int value = (int) codec.readValue("status", int.class, reader);

			boolean found = false;

			// Status numbers are mapped back by linear search, e.g. 1 gives Error; an unknown
			// number throws with the value.
			for (Status st : Status.values()) {
				if (st.value == value) {
					found = true;
					status = st;
					break;
				}
			}

			if (!found) {
				throw new IllegalArgumentException(String.valueOf(value));
			}

			code = status;
		}
	}
}
