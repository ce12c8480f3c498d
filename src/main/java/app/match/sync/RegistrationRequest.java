package app.match.sync;

import app.messages.CodeRequestMessage;

public final class RegistrationRequest extends CodeRequestMessage {
   public long registrationId;

   public RegistrationRequest() {
      super(3);
   }

    @Override
    public final void write(g2.m_2 json) {
        super.write(json);
        json.o(this.registrationId, "registrationId");
    }

    @Override
    public final void read(g2.m_2 json, g2.o_2 jsonData) {
        super.read(json, jsonData);
        // registrationId is always written, and it is read without the presence check that
        // MatchSettings applies.
        this.registrationId = json.e(Long.TYPE, null, jsonData.i("registrationId")).longValue();
    }

}
