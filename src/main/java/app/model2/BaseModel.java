package app.model2;

//公用的实体基类
public class BaseModel {
}
