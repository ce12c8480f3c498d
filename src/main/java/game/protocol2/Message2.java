package game.protocol2;

import codec.MessageCodec;
import codec.MessageReader;
import game.service.ProtocolNames;
import text.Strings;

public abstract class Message2 extends BaseMessage {

	// 0: request carrying an op code, 1: reply carrying a status
	public final int kind;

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
	public void write(MessageCodec codec) {
		// The casts rely on the constructors' pairing: an OpCode for requests, a Status for
		// replies.
		if (kind == 0) {
			codec.writeValue(ProtocolNames.toAlphaByte(requestType), "request");
			codec.writeValue(((OpCode) code).value, "code");
		} else {
			codec.writeValue(((Status) code).value, "status");
		}
	}

	@Override
	public void read(MessageCodec codec, MessageReader reader) {
		if (kind == 0) {
			super.read(codec, reader);
			code = OpCode.fromValue(codec.readValue(int.class, null, reader.get("code")));
		} else {
			Status status = null;
			int value = (int) androidx.work.a_2.k(codec, reader, "status", int.class, null);

			boolean found = false;

			for (Status st : Status.values()) {
				if (st.value == value) {
					found = true;
					status = st;
					break;
				}
			}

			// Unknown status numbers throw rather than defaulting to OK.
			if (!found) {
				throw new IllegalArgumentException(Strings.concat("", value));
			}

			code = status;
		}
	}
}
