package app.api2;

import co.lorsalin.hookup.entity.request.RelationReadRequest;

public interface RelationReadApi {

    io.reactivex.e<String> markRelationRead(RelationReadRequest request);
}
